/*
 * Models one base built from four Box2D bodies (two hangars, a tower and a helipad), each with its
 * own health, and draws it with a sprite chosen from that health. Each frame, draw picks and
 * places the sprites, updates the home base's spawn and heal buttons from timers and the main
 * body's distance, latches destruction once all four buildings reach zero, and after
 * TIME_TO_REPAIR ms restores the base through resetBase. The sub methods apply hits, and once a
 * building drops below zero they clamp it to zero and narrow its collision mask to the ground.
 * setBase and the sprite setters must be called before draw, because draw uses the bodies, the
 * current stage sprites and the label style without null checks.
 */
package com.welsania.gulf.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.welsania.gulf.view.GameAudio;
import com.welsania.gulf.view.HUD;
import com.welsania.gulf.view.WorldUpdate;
import com.welsania.gulf.view.WorldView;

public class StaticElement extends Element{
    /**
     * Latched true by isDestroyed when all four healths are exactly 0, and cleared by draw once
     * TIME_TO_REPAIR has passed.
     */
    public boolean baseDestroyed;
    public ParticleEmitter baseEmitter;
    /**
     * Sprites picked again on every frame by setSpritePositions from the stage sets below, then
     * sized to their body and drawn.
     */
    public Sprite towerCurrSprite, helipadCurrSprite;
    public Sprite hanger1CurrSprite, hanger2CurrSprite;
    /**
     * Five damage stages per building: the unnumbered sprite for health up to 100, then stages 1
     * to 4 for health at most 90, at most 60, at most 20 and exactly 0.
     */
    public Sprite towerSprite, tower1Sprite, tower2Sprite, tower3Sprite, tower4Sprite;
    public Sprite helipadSprite, helipad1Sprite, helipad2Sprite, helipad3Sprite, helipad4Sprite;
    public Sprite hanger1Sprite, hanger11Sprite, hanger12Sprite, hanger13Sprite, hanger14Sprite;
    public Sprite hanger2Sprite, hanger21Sprite, hanger22Sprite, hanger23Sprite, hanger24Sprite;
    /**
     * Spinning overlays drawn at 0.7 alpha over a destroyed non-home base; each is positioned and
     * animated only when it is not null.
     */
    public Sprite b1Sprite, b2Sprite, hSprite, tSprite;
    protected Sprite sprite;
    public Body hanger1, hanger2, tower, helipad;
    public Sprite repairSprite, repairEffect, healthSprite, spawnSprite;

    public Sprite circle2Sprite, circleSprite, circle3Sprite;
    /**
     * Milliseconds from destruction to automatic reset; the countdown label also divides it by
     * 1000, giving 10 seconds.
     */
    public final int TIME_TO_REPAIR = 10000;

    public boolean homeBase=false;

    /**
     * Healths start at 100; the sub methods clamp them at 0 and resetBase sets them back to 100.
     */
    public int hanger1Health=100;
    public int hanger2Health=100;
    public int towerHealth=100;
    public int helipadHealth=100;
    /**
     * Horizontal offset shared by the b1, b2, t and h overlays and the repair effect. Only the b1
     * branch changes it, by 160 per frame: from 0 it climbs to 2080, which passes 2000 and flips
     * switchSide, then falls to -160, which flips it back.
     */
    public int sideEffectLimit=0;
    public float upEffectLimit=0;
    public boolean switchSide=false, switchSideB2=false, switchSideH=false, switchSideT=false;
    /**
     * Wall-clock time in ms when destruction was latched; it drives both the reset delay and the
     * countdown text.
     */
    public long timeOfDestroy=0;
    public boolean resetBase=false;
    /**
     * True on frames where the home base draws its spawn button.
     */
    public boolean showingButtons=false;
    /**
     * True hides the spawn button; it is forced true while the helipad has no health and cleared
     * by checkSpawn.
     */
    public boolean spawnChopper=false;
    public long startOfSpawn=0, startOfHeal=0;
    public boolean playedSpawn=false, playedHeal=false;
    /**
     * True while both hangars are at or below 0; it hides the health button until checkHealth
     * clears it.
     */
    public boolean heal=false;
    /**
     * Set by every hit and by resetBase; draw clears it 10000 ms after timeOfLastAttack.
     */
    public boolean baseUnderAttack=false;
    long timeOfLastAttack=0;

    /**
     * For a non-home base, rebuilt on every setSpritePositions call and drawn only while the base
     * is destroyed.
     */
    Label countDown;
    Label.LabelStyle labelStyle;
    BitmapFont font;
    /**
     * Element whose body position gates the spawn and heal buttons by distance and centres the
     * repair effect.
     */
    MovingElement mainBody;

    /**
     * Amount subtracted from the repair effect's alpha; it grows by 0.005 per drawn frame and
     * returns to 0 when the effect ends.
     */
    float fadeOut=0;
    boolean showRepairEffect=false;
    boolean triggerRepairEffect=false;
    long startOfRepairEffect=0;

    /**
     * Stores only the main body; the bodies, font and sprites arrive later through setBase and the
     * setters.
     */
    public StaticElement(MovingElement mainBody){
        super();
        this.mainBody=mainBody;
    }

    protected Sprite getSprite() {
        return sprite;
    }

    protected void setSprite(Sprite sprite) {
        this.sprite = sprite;
    }

    @Override
    protected void setPosX(float posX) {
        this.posX=posX;
    }

    @Override
    protected void setPosY(float posY) {
        this.posY=posY;
    }

    @Override
    protected float getPosX() {
        return posX;
    }

    @Override
    protected float getPosY() {
        return posY;
    }

    /**
     * Stores the four bodies and the home flag, then builds a 60-pixel font from data/font.ttf and
     * a blue label style for the countdown. The generator is disposed right away because the font
     * has already been generated from it. Call this before draw, since setSpritePositions builds
     * the countdown label from labelStyle.
     */
    public void setBase(Body hanger1, Body hanger2, Body tower, Body helipad, boolean homeBase){
        this.hanger1 = hanger1;
        this.hanger2 = hanger2;
        this.tower = tower;
        this.helipad = helipad;
        this.homeBase = homeBase;

        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("data/font.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 60;
        font = generator.generateFont(parameter);
        generator.dispose();
        labelStyle = new Label.LabelStyle(font, Color.BLUE);
    }

    /**
     * Order matters. setSpritePositions runs first, so the current sprites and button bounds are
     * set before checkSpawn and checkHealth read the button x positions. isDestroyed runs before
     * the baseDestroyed checks below, so the frame that reaches zero already shows the ruin
     * overlays.
     */
    public void draw(SpriteBatch batch){
        setSpritePositions();

        checkSpawn();

        checkHealth();

        isDestroyed();

        towerCurrSprite.draw(batch);
        hanger1CurrSprite.draw(batch);
        hanger2CurrSprite.draw(batch);
        helipadCurrSprite.draw(batch);

        if(homeBase){
            // The health button shows only while no heal is pending and at least one hangar has
            // health left.
            if(!heal && (hanger1Health>0 || hanger2Health>0)) {
                circleSprite.draw(batch);
                healthSprite.draw(batch);
            }

            if(!spawnChopper) {
                spawnSprite.draw(batch);
                circle2Sprite.draw(batch);
                showingButtons=true;
            }else showingButtons=false;

            // Each ring turns 3 degrees per frame around the origin (400, 400), which is the
            // centre of its 800 by 800 bounds.
            circleSprite.rotate(3);
            circle2Sprite.rotate(3);
        }

        if(countDown != null && baseDestroyed)
            countDown.draw(batch, 1);

        if(baseEmitter!=null) {
            baseEmitter.draw(batch, Gdx.graphics.getDeltaTime());
        }

        // The attack flag lapses once 10000 ms pass without a hit.
        if(System.currentTimeMillis()-timeOfLastAttack > 10000)
            baseUnderAttack=false;

        if(baseDestroyed){
            if(b1Sprite!=null && !homeBase) {
                b1Sprite.draw(batch, 0.7f);
                b2Sprite.draw(batch, 0.7f);
                hSprite.draw(batch, 0.7f);
                tSprite.draw(batch, 0.7f);
            }

            // baseDestroyed is cleared after resetBase has restored health to 100, so the next
            // isDestroyed call does not latch again.
            if(System.currentTimeMillis()-timeOfDestroy > TIME_TO_REPAIR){
                resetBase();
                baseDestroyed=false;
                resetBase=true;
            }
        }
    }

    /**
     * Draws only the repair effect, which checkHealth arms during draw through
     * triggerRepairEffect.
     */
    public void drawAfter(SpriteBatch batch){
        startRepairEffect(batch);
    }

    /**
     * Returns true only while all four healths are exactly 0. The first such call records
     * timeOfDestroy and latches baseDestroyed. For example, healths 0, 0, 0, 5 return false, but
     * they do not clear a flag already latched; only draw clears it.
     */
    public boolean isDestroyed(){
        if(hanger1Health==0 && hanger2Health==0 && towerHealth==0 && helipadHealth==0) {
            if(!baseDestroyed){
                timeOfDestroy = System.currentTimeMillis();
                baseDestroyed=true;
                return baseDestroyed;
            }
            return baseDestroyed;
        }else return false;
    }

    /**
     * Returns early without a main body or a spawn button. While the helipad stands, a pending
     * spawnChopper is cleared once TIME_TO_NEXT_SPAWN ms have passed since the last home chopper
     * spawn and the main body's world x is within 1000 of the button. For example, body x 5200 and
     * button x 4500 differ by 700, so the button comes back.
     */
    private void checkSpawn() {
        if(mainBody.getBody()==null || spawnSprite==null)
            return;

        if(helipadHealth>0) {

            if(spawnChopper && !playedSpawn){
                playedSpawn=true;
            }

            if (System.currentTimeMillis() - WorldUpdate.lastHomeChopperSpawnTime > WorldUpdate.TIME_TO_NEXT_SPAWN
                    && Math.abs(mainBody.getBody().getPosition().x * WorldUpdate.BOX_TO_WORLD - spawnSprite.getX()) < 1000
                    && spawnChopper) {
                spawnChopper = false;
                playedSpawn=false;
            }
        }else spawnChopper=true;
    }

    /**
     * Both hangars at or below 0 set heal. Otherwise, on the first frame after a pending heal, the
     * spawn sound plays and the repair effect is armed; playedHeal stops this from repeating. When
     * TIME_TO_NEXT_HEAL has passed since startOfHeal and the main body is within 1000 of the
     * health button, the cooldown restarts and any pending heal is cleared, along with
     * HUD.triggerHealing.
     */
    private void checkHealth() {
        if(mainBody.getBody()==null || healthSprite==null)
            return;

        if(hanger1Health<=0 && hanger2Health<=0)
            heal=true;
        else{

            if(heal && !playedHeal) {
                GameAudio.playSpawn();
                triggerRepairEffect=true;
                playedHeal = true;
            }

            if (System.currentTimeMillis() - startOfHeal > WorldUpdate.TIME_TO_NEXT_HEAL
                    && Math.abs(mainBody.getBody().getPosition().x * WorldUpdate.BOX_TO_WORLD - healthSprite.getX()) < 1000){
                startOfHeal = System.currentTimeMillis();
                if(heal) {
                    heal = false;
                    playedHeal = false;
                    HUD.triggerHealing = false;
                }
            }
        }
    }

    /**
     * The thresholds run in order and the last match wins. Health 45 matches 100, 90 and 60, so it
     * ends on stage 2; health 0 ends on stage 4. Health above 100 matches none and keeps the
     * previous frame's sprite.
     */
    public void setSpritePositions() {
        // pick the damage stage sprite for each building from its health
        if(hanger1Health<=100) hanger1CurrSprite=hanger1Sprite;
        if(hanger1Health<=90) hanger1CurrSprite=hanger11Sprite;
        if(hanger1Health<=60) hanger1CurrSprite=hanger12Sprite;
        if(hanger1Health<=20) hanger1CurrSprite=hanger13Sprite;
        if(hanger1Health==0) hanger1CurrSprite=hanger14Sprite;

        if(hanger2Health<=100) hanger2CurrSprite=hanger2Sprite;
        if(hanger2Health<=90) hanger2CurrSprite=hanger21Sprite;
        if(hanger2Health<=60) hanger2CurrSprite=hanger22Sprite;
        if(hanger2Health<=20) hanger2CurrSprite=hanger23Sprite;
        if(hanger2Health==0) hanger2CurrSprite=hanger24Sprite;

        if(towerHealth<=100) towerCurrSprite=towerSprite;
        if(towerHealth<=90) towerCurrSprite=tower1Sprite;
        if(towerHealth<=60) towerCurrSprite=tower2Sprite;
        if(towerHealth<=20) towerCurrSprite=tower3Sprite;
        if(towerHealth==0) towerCurrSprite=tower4Sprite;

        if(helipadHealth<=100) helipadCurrSprite=helipadSprite;
        if(helipadHealth<=90) helipadCurrSprite=helipad1Sprite;
        if(helipadHealth<=60) helipadCurrSprite=helipad2Sprite;
        if(helipadHealth<=20) helipadCurrSprite=helipad3Sprite;
        if(helipadHealth==0) helipadCurrSprite=helipad4Sprite;

            // Each sprite is centred on its body: the body position times BOX_TO_WORLD, minus half
            // the building's world width and height.
            towerCurrSprite.setBounds(tower.getPosition().x * WorldUpdate.BOX_TO_WORLD - WorldUpdate.towerWidth / 2,
                    tower.getPosition().y * WorldUpdate.BOX_TO_WORLD - WorldUpdate.towerHeight / 2,
                    WorldUpdate.towerWidth, WorldUpdate.towerHeight);
            hanger1CurrSprite.setBounds(hanger1.getPosition().x * WorldUpdate.BOX_TO_WORLD - WorldUpdate.hanger1Width / 2,
                    hanger1.getPosition().y * WorldUpdate.BOX_TO_WORLD - WorldUpdate.hanger1Height / 2,
                    WorldUpdate.hanger1Width, WorldUpdate.hanger1Height);
            hanger2CurrSprite.setBounds(hanger2.getPosition().x * WorldUpdate.BOX_TO_WORLD - WorldUpdate.hanger2Width / 2,
                    hanger2.getPosition().y * WorldUpdate.BOX_TO_WORLD - WorldUpdate.hanger2Height / 2,
                    WorldUpdate.hanger2Width, WorldUpdate.hanger2Height);
            helipadCurrSprite.setBounds(helipad.getPosition().x * WorldUpdate.BOX_TO_WORLD - WorldUpdate.helipadWidth / 2,
                    helipad.getPosition().y * WorldUpdate.BOX_TO_WORLD - WorldUpdate.helipadHeight / 2,
                    WorldUpdate.helipadWidth, WorldUpdate.helipadHeight);

        if(homeBase){
            // The home-base rings are 800 by 800 and centred horizontally on their building, 2000
            // above hangar 2 and 1500 above the helipad. Each 300 by 300 icon sits at the ring's x
            // plus 250 (400 - 150), so it is centred inside the ring.
            circleSprite.setBounds(hanger2CurrSprite.getX()+hanger2CurrSprite.getWidth()/2 -400,
                    hanger2CurrSprite.getY()+2000, 800, 800);
            healthSprite.setBounds(circleSprite.getX()+400-150,
                    circleSprite.getY()+circleSprite.getHeight()/2-150, 300, 300);
            circleSprite.setOrigin(400, 400);

            circle2Sprite.setBounds(helipadCurrSprite.getX()+helipadCurrSprite.getWidth()/2 -400,
                    helipadCurrSprite.getY()+1500, 800, 800);

            spawnSprite.setBounds(circle2Sprite.getX()+400-150,
                    circle2Sprite.getY()+circle2Sprite.getHeight()/2-150, 300, 300);
            circle2Sprite.setOrigin(400, 400);
        }

        if(b1Sprite!=null) {
            // The 2500 by 2500 overlay starts 2000 left of the full-health hangar sprite's centre
            // plus sideEffectLimit, and 500 below it.
            b1Sprite.setBounds(hanger1Sprite.getX() + hanger1Sprite.getWidth() / 2 - 2000 + sideEffectLimit,
                    hanger1Sprite.getY() - 500 + upEffectLimit,
                    2500, 2500);
            if (!switchSide) {
                sideEffectLimit += 160;
                upEffectLimit = 0;
                b1Sprite.rotate(8);
                if (sideEffectLimit > 2000)
                    switchSide = true;
            } else {
                sideEffectLimit -= 160;
                upEffectLimit = 0;
                b1Sprite.rotate(8);
                if (sideEffectLimit < 0)
                    switchSide = false;
            }
            // Setting the origin to the centre makes the 8-degree turn per frame spin the overlay
            // in place.
            b1Sprite.setOrigin(b1Sprite.getWidth() / 2, b1Sprite.getHeight() / 2);
        }
        if(b2Sprite!=null) {
            // Uses the same offset as b1; its own switch flag flips at the same limits but does
            // not move the offset.
            b2Sprite.setBounds(hanger2Sprite.getX() + hanger2Sprite.getWidth() / 2 - 2000 + sideEffectLimit,
                    hanger2Sprite.getY() - 500 + upEffectLimit,
                    2500, 2500);
            if (!switchSideB2) {
                upEffectLimit = 0;
                b2Sprite.rotate(8);
                if (sideEffectLimit > 2000)
                    switchSideB2 = true;
            } else {
                upEffectLimit = 0;
                b2Sprite.rotate(8);
                if (sideEffectLimit < 0)
                    switchSideB2 = false;
            }
            b2Sprite.setOrigin(b2Sprite.getWidth() / 2, b2Sprite.getHeight() / 2);
        }
        if(tSprite!=null) {
            tSprite.setBounds(towerSprite.getX() + towerSprite.getWidth() / 2 - 2000 + sideEffectLimit,
                    towerSprite.getY() - 500 + upEffectLimit,
                    2500, 2500);
            if (!switchSideT) {
                upEffectLimit = 0;
                tSprite.rotate(8);
                if (sideEffectLimit > 2000)
                    switchSideT = true;
            } else {
                upEffectLimit = 0;
                tSprite.rotate(8);
                if (sideEffectLimit < 0)
                    switchSideT = false;
            }
            tSprite.setOrigin(tSprite.getWidth() / 2, tSprite.getHeight() / 2);
        }
        if(hSprite!=null){
            hSprite.setBounds(helipadSprite.getX()+helipadSprite.getWidth()/2-2000+sideEffectLimit,
                    helipadSprite.getY()-500+upEffectLimit,
                    2500, 2500);
            if (!switchSideH) {
                upEffectLimit = 0;
                hSprite.rotate(8);
                if (sideEffectLimit > 2000)
                    switchSideH = true;
            } else {
                upEffectLimit = 0;
                hSprite.rotate(8);
                if (sideEffectLimit < 0)
                    switchSideH = false;
            }
            hSprite.setOrigin(hSprite.getWidth() / 2, hSprite.getHeight() / 2);
        }

        if(!homeBase){
            // Seconds left are 10 minus the elapsed ms divided by 1000, both in integer
            // arithmetic. For example, 3500 ms elapsed gives 10 - 3 = 7, shown as "7 next wave!"
            // 1000 above the helipad sprite.
            String text = String.valueOf((int) ((TIME_TO_REPAIR/1000) -
                    (System.currentTimeMillis()-timeOfDestroy)/1000))+" next wave!";
            countDown = new Label(text, labelStyle);
            countDown.setPosition(helipadSprite.getX(), helipadSprite.getY()+1000);
        }
    }

    /**
     * While armed, a 5000 by 5000 effect is centred on the main body (offset 2500), shifted by
     * sideEffectLimit, and turned 8 degrees per frame. The first armed frame records the start
     * time, and the effect is drawn for 3000 ms with alpha 1 - fadeOut. After 60 frames fadeOut is
     * 0.3, so alpha is 0.7. Once the window ends, all three repair fields reset and the next heal
     * can rearm it.
     */
    public void startRepairEffect(SpriteBatch batch){
        if(triggerRepairEffect) {
            repairEffect.setBounds(mainBody.getBody().getPosition().x * WorldUpdate.BOX_TO_WORLD - 2500 + sideEffectLimit,
                    mainBody.getBody().getPosition().y * WorldUpdate.BOX_TO_WORLD - 2500,
                    5000, 5000);
            if (!switchSideT) {
                upEffectLimit = 0;
                repairEffect.rotate(8);
                if (sideEffectLimit > 2000)
                    switchSideT = true;
            } else {
                upEffectLimit = 0;
                repairEffect.rotate(8);
                if (sideEffectLimit < 0)
                    switchSideT = false;
            }
            repairEffect.setOrigin(repairEffect.getWidth() / 2, repairEffect.getHeight() / 2);

            if(!showRepairEffect) {
                showRepairEffect = true;
                startOfRepairEffect = System.currentTimeMillis();
            }
        }

        // fade the repair effect out over three seconds
        if(showRepairEffect && System.currentTimeMillis()-startOfRepairEffect<3000) {
            repairEffect.draw(batch, 1-fadeOut);
            fadeOut+=0.005;
        }else{
            showRepairEffect=false;
            triggerRepairEffect=false;
            fadeOut=0;
        }
    }

    public Body getHanger1(){
        return hanger1;
    }

    public Body getHanger2(){
        return hanger2;
    }

    public Body getTower(){
        return tower;
    }

    public Body getHelipad(){
        return helipad;
    }

    /**
     * Restores each building to 100 and re-enables contact with ground and bullets, using category
     * BASE or HOME_BASE depending on homeBase. Each body's first fixture carries its filter. It
     * also marks the base as under attack and refreshes timeOfLastAttack, so that flag holds for
     * 10 s after the reset.
     */
    public void resetBase(){
        baseUnderAttack=true;
        timeOfLastAttack=System.currentTimeMillis();
        hanger1Health=100;
        Filter data1 = hanger1.getFixtureList().get(0).getFilterData();
        data1.maskBits = (short) (WorldUpdate.GROUND | WorldUpdate.BULLET);

        if(!homeBase)
            data1.categoryBits = WorldUpdate.BASE;
        else
            data1.categoryBits = WorldUpdate.HOME_BASE;

        // The edited Filter reaches Box2D only through setFilterData, so each building ends with
        // this call.
        hanger1.getFixtureList().get(0).setFilterData(data1);

        hanger2Health=100;
        Filter data2 = hanger2.getFixtureList().get(0).getFilterData();
        data2.maskBits = (short) (WorldUpdate.GROUND | WorldUpdate.BULLET);

        if(!homeBase)
            data2.categoryBits = WorldUpdate.BASE;
        else
            data2.categoryBits = WorldUpdate.HOME_BASE;

        hanger2.getFixtureList().get(0).setFilterData(data2);

        towerHealth=100;
        Filter data3 = tower.getFixtureList().get(0).getFilterData();
        data3.maskBits = (short) (WorldUpdate.GROUND | WorldUpdate.BULLET);

        if(!homeBase)
            data3.categoryBits = WorldUpdate.BASE;
        else
            data3.categoryBits = WorldUpdate.HOME_BASE;

        tower.getFixtureList().get(0).setFilterData(data3);

        helipadHealth=100;
        Filter data4 = helipad.getFixtureList().get(0).getFilterData();
        data4.maskBits = (short) (WorldUpdate.GROUND | WorldUpdate.BULLET);

        if(!homeBase)
            data4.categoryBits = WorldUpdate.BASE;
        else
            data4.categoryBits = WorldUpdate.HOME_BASE;

        helipad.getFixtureList().get(0).setFilterData(data4);
    }

    /**
     * Records the hit, calls WorldView.shake.shake(1) and subtracts the damage. Only a result
     * below zero clamps to 0, masks the fixture to GROUND alone so bullets stop colliding, and
     * sets category BASE; any other result plays the low blast. For example, health 10 and damage
     * 25 give -15, then 0 with the mask changed, while damage 10 lands exactly on 0 and takes the
     * sound branch.
     */
    public void subHanger1(int damage){
        baseUnderAttack=true;
        timeOfLastAttack=System.currentTimeMillis();
        WorldView.shake.shake(1);
        hanger1Health-=damage;
        if(hanger1Health<0) {
            hanger1Health = 0;
            Filter data = hanger1.getFixtureList().get(0).getFilterData();
            data.maskBits = WorldUpdate.GROUND;
            data.categoryBits = WorldUpdate.BASE;
            hanger1.getFixtureList().get(0).setFilterData(data);
        }else{
            GameAudio.playBlastLow();
        }
    }

    /**
     * Same flow as subHanger1, but only the mask changes here and the fixture keeps its category.
     */
    public void subHanger2(int damage){
        baseUnderAttack=true;
        timeOfLastAttack=System.currentTimeMillis();
        WorldView.shake.shake(1);
        hanger2Health-=damage;
        if(hanger2Health<0) {
            hanger2Health = 0;
            Filter data = hanger2.getFixtureList().get(0).getFilterData();
            data.maskBits = WorldUpdate.GROUND;
            hanger2.getFixtureList().get(0).setFilterData(data);
        }else{
            GameAudio.playBlastLow();
        }
    }

    /**
     * Same hit flow for the tower: below zero it clamps and masks to GROUND only, otherwise it
     * plays the blast.
     */
    public void subTower(int damage){
        baseUnderAttack=true;
        timeOfLastAttack=System.currentTimeMillis();
        WorldView.shake.shake(1);
        towerHealth-=damage;
        if(towerHealth<0) {
            towerHealth = 0;
            Filter data = tower.getFixtureList().get(0).getFilterData();
            data.maskBits = WorldUpdate.GROUND;
            tower.getFixtureList().get(0).setFilterData(data);
        }else{
            GameAudio.playBlastLow();
        }
    }

    /**
     * Same hit flow for the helipad. Once its health is 0, checkSpawn forces spawnChopper true,
     * which hides the spawn button.
     */
    public void subHelipad(int damage){
        baseUnderAttack=true;
        timeOfLastAttack=System.currentTimeMillis();
        WorldView.shake.shake(1);
        helipadHealth-=damage;
        if(helipadHealth<0) {
            helipadHealth = 0;
            Filter data = helipad.getFixtureList().get(0).getFilterData();
            data.maskBits = WorldUpdate.GROUND;
            helipad.getFixtureList().get(0).setFilterData(data);
        }else{
            GameAudio.playBlastLow();
        }
    }

    /**
     * The overlay setters enable the ruin animation; setSpritePositions skips any overlay that is
     * still null.
     */
    public void setB1Sprite(Sprite sprite){
        this.b1Sprite=sprite;
    }

    /**
     * Must be set before checkHealth can arm the repair effect, because startRepairEffect uses it
     * without a null check.
     */
    public void setRepairEffect(Sprite sprite){
        this.repairEffect=sprite;
    }

    public void setB2Sprite(Sprite sprite){
        this.b2Sprite=sprite;
    }

    public void setHsprite(Sprite sprite){
        this.hSprite=sprite;
    }

    public void setTsprite(Sprite sprite){
        this.tSprite=sprite;
    }

    public int getHanger1Health() {
        return hanger1Health;
    }

    public int getHanger2Health() {
        return hanger2Health;
    }

    public int getTowerHealth() {
        return towerHealth;
    }

    public int getHelipadHealth() {
        return helipadHealth;
    }

    /**
     * setSpritePositions reads all five stage sprites of each building, so every stage must be set
     * before the first draw.
     */
    public Sprite getHanger1Sprite() {
        return hanger1Sprite;
    }

    public void setHanger1Sprite(Sprite hanger1Sprite) {
        this.hanger1Sprite = hanger1Sprite;
    }

    public Sprite getHanger11Sprite() {
        return hanger11Sprite;
    }

    public void setHanger11Sprite(Sprite hanger11Sprite) {
        this.hanger11Sprite = hanger11Sprite;
    }

    public Sprite getHanger12Sprite() {
        return hanger12Sprite;
    }

    public void setHanger12Sprite(Sprite hanger12Sprite) {
        this.hanger12Sprite = hanger12Sprite;
    }

    public Sprite getHanger13Sprite() {
        return hanger13Sprite;
    }

    public void setHanger13Sprite(Sprite hanger13Sprite) {
        this.hanger13Sprite = hanger13Sprite;
    }

    public Sprite getHanger14Sprite() {
        return hanger14Sprite;
    }

    public void setHanger14Sprite(Sprite hanger14Sprite) {
        this.hanger14Sprite = hanger14Sprite;
    }

    public Sprite getHanger2Sprite() {
        return hanger2Sprite;
    }

    public void setHanger2Sprite(Sprite hanger2Sprite) {
        this.hanger2Sprite = hanger2Sprite;
    }

    public Sprite getHanger21Sprite() {
        return hanger21Sprite;
    }

    public void setHanger21Sprite(Sprite hanger21Sprite) {
        this.hanger21Sprite = hanger21Sprite;
    }

    public Sprite getHanger22Sprite() {
        return hanger22Sprite;
    }

    public void setHanger22Sprite(Sprite hanger22Sprite) {
        this.hanger22Sprite = hanger22Sprite;
    }

    public Sprite getHanger23Sprite() {
        return hanger23Sprite;
    }

    public void setHanger23Sprite(Sprite hanger23Sprite) {
        this.hanger23Sprite = hanger23Sprite;
    }

    public Sprite getHanger24Sprite() {
        return hanger24Sprite;
    }

    public void setHanger24Sprite(Sprite hanger24Sprite) {
        this.hanger24Sprite = hanger24Sprite;
    }

    public Sprite getTowerSprite() {
        return towerSprite;
    }

    public void setTowerSprite(Sprite towerSprite) {
        this.towerSprite = towerSprite;
    }

    public Sprite getTower1Sprite() {
        return tower1Sprite;
    }

    public void setTower1Sprite(Sprite tower1Sprite) {
        this.tower1Sprite = tower1Sprite;
    }

    public Sprite getTower2Sprite() {
        return tower2Sprite;
    }

    public void setTower2Sprite(Sprite tower2Sprite) {
        this.tower2Sprite = tower2Sprite;
    }

    public Sprite getTower3Sprite() {
        return tower3Sprite;
    }

    public void setTower3Sprite(Sprite tower3Sprite) {
        this.tower3Sprite = tower3Sprite;
    }

    public Sprite getTower4Sprite() {
        return tower4Sprite;
    }

    public void setTower4Sprite(Sprite tower4Sprite) {
        this.tower4Sprite = tower4Sprite;
    }

    public Sprite getHelipadSprite() {
        return helipadSprite;
    }

    public void setHelipadSprite(Sprite helipadSprite) {
        this.helipadSprite = helipadSprite;
    }

    public Sprite getHelipad1Sprite() {
        return helipad1Sprite;
    }

    public void setHelipad1Sprite(Sprite helipad1Sprite) {
        this.helipad1Sprite = helipad1Sprite;
    }

    public Sprite getHelipad2Sprite() {
        return helipad2Sprite;
    }

    public void setHelipad2Sprite(Sprite helipad2Sprite) {
        this.helipad2Sprite = helipad2Sprite;
    }

    public Sprite getHelipad3Sprite() {
        return helipad3Sprite;
    }

    public void setHelipad3Sprite(Sprite helipad3Sprite) {
        this.helipad3Sprite = helipad3Sprite;
    }

    public Sprite getHelipad4Sprite() {
        return helipad4Sprite;
    }

    public void setHelipad4Sprite(Sprite helipad4Sprite) {
        this.helipad4Sprite = helipad4Sprite;
    }

    public ParticleEmitter getBaseEmitter() {
        return baseEmitter;
    }

    /**
     * When set, draw renders the emitter every frame with the frame's delta time.
     */
    public void setBaseEmitter(ParticleEmitter baseEmitter) {
        this.baseEmitter = baseEmitter;
    }

    public Sprite getCircleSprite() {
        return circleSprite;
    }

    /**
     * Used only for a home base, as the rotating ring behind the health button.
     */
    public void setCircleSprite(Sprite circleSprite) {
        this.circleSprite = circleSprite;
    }

    public Sprite getRepairSprite() {
        return repairSprite;
    }

    public void setRepairSprite(Sprite repairSprite) {
        this.repairSprite = repairSprite;
    }

    public Sprite getHealthSprite() {
        return healthSprite;
    }

    public void setHealthSprite(Sprite healthSprite) {
        this.healthSprite = healthSprite;
    }

    public Sprite getSpawnSprite() {
        return spawnSprite;
    }

    public void setSpawnSprite(Sprite spawnSprite) {
        this.spawnSprite = spawnSprite;
    }

    public Sprite getCircle2Sprite() {
        return circle2Sprite;
    }

    public void setCircle2Sprite(Sprite circle2Sprite) {
        this.circle2Sprite = circle2Sprite;
    }

    public Sprite getCircle3Sprite() {
        return circle3Sprite;
    }

    public void setCircle3Sprite(Sprite circle3Sprite) {
        this.circle3Sprite = circle3Sprite;
    }
}
