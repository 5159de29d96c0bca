/*
 * Loads the game's sound effects, engine loops and music through a libGDX AssetManager and exposes
 * them as static fields with static play and stop helpers, so callers reach audio without holding
 * an instance. An instance must be constructed first: the constructor blocks until every file is
 * loaded and only then fills the clip fields that the static methods read. Short effects are
 * throttled by per-effect timestamps, so repeated calls within a few hundred milliseconds (ten
 * seconds for the warning) are dropped. The silentAll flag mutes the blast, shot, stone and engine
 * paths. Engine sound follows a shared pitch value that setEngineHigh raises and setEngineLow
 * lowers on each call, handing looping to one of six engine clips by pitch band, while the
 * engineNHigh flags record the active band so each switch runs once per band entry.
 */
package com.welsania.gulf.view;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class GameAudio {
    /**
     * Replaced with a new manager on every loadSound call; dispose releases whichever manager is
     * current at that point.
     */
    public static AssetManager manager;

    public static float volume = 1;
    /**
     * Simulated engine speed starting at 0: setEngineHigh adds 0.01 per call while pitch is below
     * 2.0, and setEngineLow subtracts 0.08 per call, clamped at 0, so pitch stays between 0 and
     * just over 2.0.
     */
    public static float pitch = 0;

    public static boolean loaded = false;

    public static Music engine1;
    public static Music engine2;
    public static Music engine3;
    public static Music engine4;
    public static Music engine5;
    public static Music engine6;
    public static Music ambient;

    public static Music music;
    public static Music siren;

    public static Sound smash;
    public static Sound stone;
    public static Sound shoot;
    public static Sound plop;
    public static Sound blast;
    public static Sound blastLow;
    public static Sound blastNone;
    public static Sound warning;
    public static Sound affirmative;
    public static Sound spawn;

    /**
     * Milliseconds of the last accepted play of each throttled effect; because they start at 0,
     * the first call always passes, since the current time is far past every threshold.
     */
    private static long timeOfLastRock = 0;
    private static long timeOfLastSmash = 0;
    private static long timeOfLastShoot = 0;

    private static long timeOfLastBlast = 0;
    private static long timeOfLastBlastLow = 0;
    private static long timeOfLastBlastNone = 0;
    private static long timeOfLastWarning = 0;

    /**
     * Looped between motorMovementStart and motorMovementEnd; motorLooping keeps a second start
     * from layering another loop on top.
     */
    public static Sound motorMovement;
    static long motorID;
    private static boolean motorLooping = false;

    public static boolean stopEngine = false;

    /**
     * One flag per engine band, set once that band's clip has been started and the other clips
     * told to stop looping; each band branch checks its flag, so later calls inside the same band
     * change nothing.
     */
    static boolean engine1High = false;
    static boolean engine2High = false;
    static boolean engine3High = false;
    static boolean engine4High = false;
    static boolean engine5High = false;
    static boolean engine6High = false;
    /**
     * When set, this mutes blasts, shots, stones and engine band changes, and makes setEngineLow
     * stop every engine clip; music, ambient, siren, warning, smash, plop, spawn, affirmative and
     * playSilentBlast ignore it.
     */
    public static boolean silentAll = false;

    /**
     * Loads everything synchronously, then copies each asset into its static field; any exception
     * during lookup is printed instead of thrown, and the looping and volume setup below runs
     * regardless.
     */
    public GameAudio() {
        loadSound();
        try {
            // get only returns assets already loaded under the same path and type that loadSound
            // queued; a mismatch throws and lands in the catch below.
            engine1 = manager.get("data/engine1.wav", Music.class);
            engine2 = manager.get("data/engine2.wav", Music.class);
            engine3 = manager.get("data/engine3.wav", Music.class);
            engine4 = manager.get("data/engine4.wav", Music.class);
            engine5 = manager.get("data/engine5.wav", Music.class);
            engine6 = manager.get("data/engine6.wav", Music.class);

            blast = manager.get("data/blast.wav", Sound.class);
            blastLow = manager.get("data/blastLow.wav", Sound.class);
            blastNone = manager.get("data/blastNone.wav", Sound.class);

            smash = manager.get("data/smash.wav", Sound.class);
            stone = manager.get("data/stone.wav", Sound.class);
            shoot = manager.get("data/shoot.wav", Sound.class);
            plop = manager.get("data/plop.wav", Sound.class);

            ambient = manager.get("data/ambient.mp3", Music.class);
            music = manager.get("data/music.mp3", Music.class);
            siren = manager.get("data/siren.mp3", Music.class);

            spawn = manager.get("data/spawn.mp3", Sound.class);
        affirmative = manager.get("data/affirmative.mp3", Sound.class);
            warning = manager.get("data/warning.mp3", Sound.class);

        }catch (Exception e){
            System.out.println(e);
        }
        // Ambient, siren and music repeat until stopped or paused, and ambient plays at half
        // volume.
        ambient.setLooping(true);
        siren.setLooping(true);
        ambient.setVolume(0.5f);
        music.setLooping(true);

    }

    /**
     * Queues each file with its type: engine clips and long tracks as Music, which supports
     * isPlaying and looping, and short effects as Sound. finishLoading then blocks the calling
     * thread until all files are in, so the constructor's get calls find them ready.
     */
    public void loadSound(){
        manager = new AssetManager();
        manager.load("data/engine1.wav", Music.class);
        manager.load("data/engine2.wav", Music.class);
        manager.load("data/engine3.wav", Music.class);
        manager.load("data/engine4.wav", Music.class);
        manager.load("data/engine5.wav", Music.class);
        manager.load("data/engine6.wav", Music.class);

        manager.load("data/smash.wav", Sound.class);
        manager.load("data/stone.wav", Sound.class);
        manager.load("data/shoot.wav", Sound.class);
        manager.load("data/plop.wav", Sound.class);

        manager.load("data/ambient.mp3", Music.class);

        manager.load("data/music.mp3", Music.class);

        manager.load("data/blast.wav", Sound.class);
        manager.load("data/blastLow.wav", Sound.class);
        manager.load("data/blastNone.wav", Sound.class);
        manager.load("data/siren.mp3", Music.class);

        manager.load("data/spawn.mp3", Sound.class);
        manager.load("data/affirmative.mp3", Sound.class);
        manager.load("data/warning.mp3", Sound.class);

        manager.finishLoading();
    }

    /**
     * Plays the warning at most once per 10 s. The timestamp is set after the try, so a failed
     * play still starts the wait. Example: a play at t=0 blocks calls up to and including t=10000
     * ms, because the test is strictly greater; the next call after that plays.
     */
    public static void playWarning(){
        if(System.currentTimeMillis() - timeOfLastWarning > 10000) {
            try {
                warning.play();
            } catch (Exception e) {
                System.out.println(e);
            }
            timeOfLastWarning = System.currentTimeMillis();

        }
    }

    /**
     * Failures in these one-shot helpers are printed and swallowed, so an exception from play does
     * not reach the caller.
     */
    public static void playMusic(){
        try {
            music.play();
        }catch (Exception e){
            System.out.println(e);
        }
    }

    public static void playAffirmative(){
        try {
            affirmative.play();
        }catch (Exception e){
            System.out.println(e);
        }
    }

    public static void playAmbient(){
        try {
            ambient.play();
        }catch (Exception e){
            System.out.println(e);
        }
    }

    public static void playSpawn(){
        try {
            spawn.play();
        }catch (Exception e){
            System.out.println(e);
        }
    }

    public static void stopAmbient(){
        try {
            ambient.stop();
        }catch (Exception e){
            System.out.println(e);
        }
    }

    public static void  playSiren(){
        try {
            siren.play();
        }catch (Exception e){
            System.out.println(e);
        }
    }

    /**
     * Accepts at most one blast per 150 ms and stamps the time before playing. Example: requests
     * at 1000, 1100 and 1151 ms play at 1000, skip at 1100 because 100 is not above 150, and play
     * at 1151.
     */
    public static void playBlast(){
        if(!silentAll) {
            try {
                if (System.currentTimeMillis() - timeOfLastBlast > 150){
                    timeOfLastBlast = System.currentTimeMillis();
                    blast.play();

                }

            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    /**
     * Same 150 ms throttle as playBlast, but with its own timestamp, so a low blast and a normal
     * blast can sound at the same moment.
     */
    public static void playBlastLow(){
        if(!silentAll) {
            try {
                if (System.currentTimeMillis() - timeOfLastBlastLow > 150){
                    timeOfLastBlastLow = System.currentTimeMillis();
                    blastLow.play();

                }

            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    /**
     * Has its own timestamp too, independent of the other two blast variants.
     */
    public static void playBlastNone(){
        if(!silentAll) {
            try {
                if (System.currentTimeMillis() - timeOfLastBlastNone > 150){
                    timeOfLastBlastNone = System.currentTimeMillis();
                    blastNone.play();

                }

            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    /**
     * Ignores silentAll but shares timeOfLastBlast with playBlast, so a play from either one
     * blocks both for the next 150 ms.
     */
    public static void playSilentBlast(){
        try {
            if (System.currentTimeMillis() - timeOfLastBlast > 150){
                timeOfLastBlast = System.currentTimeMillis();
                blast.play();

            }
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Pauses instead of stopping, so the next playMusic resumes from the same position.
     */
    public static void stopMusic(){
        try {
            music.pause();
        }catch (Exception e){
            System.out.println(e);
        }
    }

    /**
     * Resets volume to 1 and starts the idle engine clip with whatever looping state it currently
     * has.
     */
    public static void engine(){

        volume = 1;

        engine1.play();

    }

    public static void motorMovementStart(){
        if(!motorLooping) {
            motorMovement.loop();
            motorLooping = true;
        }
    }

    public static void motorMovementLoop(){

        motorMovement.setLooping(motorID, true);
    }

    /**
     * Stops every instance of the motor sound and clears motorLooping, so the next
     * motorMovementStart can loop it again.
     */
    public static void motorMovementEnd(){

        motorMovement.stop();
        motorLooping = false;
    }

    /**
     * Throttled to one play per 100 ms and not muted by silentAll; there is no try here, so an
     * exception from play reaches the caller.
     */
    public static void smash(){
    if(System.currentTimeMillis() - timeOfLastSmash > 100) {
        smash.play();
        timeOfLastSmash = System.currentTimeMillis();
    }
    }

    /**
     * Plays on every call, with no throttle and no silentAll check.
     */
    public static void plop(){
        plop.play();
    }

    /**
     * 150 ms throttle, with the timestamp recorded after play.
     */
    public static void shoot(){
        if(!silentAll) {
            if (System.currentTimeMillis() - timeOfLastShoot > 150) {
                shoot.play();
                timeOfLastShoot = System.currentTimeMillis();
            }
        }
    }

    /**
     * Uses a 230 ms gap: after a play, a call 200 ms later is dropped and one 231 ms later plays.
     */
    public static void stone(){
        if(!silentAll) {
            if (System.currentTimeMillis() - timeOfLastRock > 230) {
                timeOfLastRock = System.currentTimeMillis();
                stone.play();
            }
        }
    }

    /**
     * Called repeatedly while accelerating. Each call stops engine1 from repeating and raises
     * pitch by 0.01 up to 2.0. It then finds the band pitch falls in; on first entry to that band
     * it starts the band's clip looping and turns looping off on the other five. Example: from 0,
     * the first call gives 0.01 and enters band 2; roughly 30 calls reach 0.3 and band 3, and
     * roughly 80 reach 0.8 and band 4.
     */
    public static void setEngineHigh(){
        if(!silentAll) {
            //1
            engine1.setLooping(false);
            engine1High = false;
            //2
            if (pitch < 2.0f) {
                pitch += .01f;
            }
            if (pitch > 0 && pitch < .3f) {
                if (!engine2High) {
                    if(!engine2.isPlaying()){
                        engine2.setLooping(true);
                        engine2.play();
                    }
                    // Looping is turned off instead of calling stop, so the previous band's clip
                    // finishes its current pass and overlaps the start of the new loop.
                    engine1.setLooping(false);
                    engine3.setLooping(false);
                    engine4.setLooping(false);
                    engine5.setLooping(false);
                    engine6.setLooping(false);
                    // Only the flags for bands 2 to 6 change here; engine1High was already cleared
                    // at the top of the method.
                    engine2High = true;
                    engine3High = false;
                    engine4High = false;
                    engine5High = false;
                    engine6High = false;
                }
                //3
            } else if (pitch >= .3f && pitch < .8f) {
                if (!engine3High) {
                    if(!engine3.isPlaying()){
                        engine3.setLooping(true);
                        engine3.play();
                    }
                    engine1.setLooping(false);
                    engine2.setLooping(false);
                    engine4.setLooping(false);
                    engine5.setLooping(false);
                    engine6.setLooping(false);
                    engine3High = true;
                    engine2High = false;
                    engine4High = false;
                    engine5High = false;
                    engine6High = false;
                }
                //4
            } else if (pitch >= .8f && pitch < 1.2f) {
                if (!engine4High) {
                    if(!engine4.isPlaying()){
                        engine4.setLooping(true);
                        engine4.play();
                    }
                    engine1.setLooping(false);
                    engine2.setLooping(false);
                    engine3.setLooping(false);
                    engine5.setLooping(false);
                    engine6.setLooping(false);
                    engine4High = true;
                    engine2High = false;
                    engine3High = false;
                    engine5High = false;
                    engine6High = false;
                }
                //5
            } else if (pitch >= 1.2f && pitch < 1.6f) {
                if (!engine5High) {
                    if(!engine5.isPlaying()){
                        engine5.setLooping(true);
                        engine5.play();
                    }
                    engine1.setLooping(false);
                    engine2.setLooping(false);
                    engine3.setLooping(false);
                    engine4.setLooping(false);
                    engine6.setLooping(false);
                    engine5High = true;
                    engine2High = false;
                    engine3High = false;
                    engine4High = false;
                    engine6High = false;
                }
                //6
            } else if (pitch >= 1.6f && pitch < 2.4f) {
                if (!engine6High) {
                    if(!engine6.isPlaying()){
                        engine6.setLooping(true);
                        engine6.play();
                    }
                    engine1.setLooping(false);
                    engine2.setLooping(false);
                    engine3.setLooping(false);
                    engine4.setLooping(false);
                    engine5.setLooping(false);
                    engine6High = true;
                    engine2High = false;
                    engine3High = false;
                    engine4High = false;
                    engine5High = false;
                }
            }
        }
    }

    /**
     * Called while slowing: lowers pitch by 0.08 per call, clamped at 0, then runs the same band
     * selection as setEngineHigh plus a band-1 case for exactly 0. With silentAll set it stops
     * every engine clip instead. Example: from 0.35, successive calls give 0.27 (band 2), 0.19,
     * 0.11, 0.03 and then 0.
     */
    public static void setEngineLow(){
        if(!silentAll) {


            if (pitch > 0) {
                pitch -= .08f;
                // The clamp makes zero exact. Without it, a pitch slightly below 0 would fail both
                // the pitch == 0 test and the band-2 test, and no band would be chosen.
                if (pitch < 0) {
                    pitch = 0;
                }
            }
            //1
            if (pitch == 0) {
                if (!engine1High) {
                    if (!engine1.isPlaying()) {
                        engine1.setLooping(true);
                        engine1.play();
                    }
                    engine1High = true;
                    // Only engine2's looping is turned off on reaching zero: the call before zero
                    // had pitch above 0 and below 0.08, which lies inside band 2.
                    engine2High = false;
                    engine2.setLooping(false);
                }
            }
            //2
            if (pitch > 0 && pitch < .3f) {
                if (!engine2High) {
                    if (!engine2.isPlaying()) {
                        engine2.setLooping(true);
                        engine2.play();
                    }
                    engine1.setLooping(false);
                    engine3.setLooping(false);
                    engine4.setLooping(false);
                    engine5.setLooping(false);
                    engine6.setLooping(false);
                    engine2High = true;
                    engine3High = false;
                    engine4High = false;
                    engine5High = false;
                    engine6High = false;
                }
                //3
            } else if (pitch >= .3f && pitch < .8f) {
                if (!engine3High) {
                    if (!engine3.isPlaying()) {
                        engine3.setLooping(true);
                        engine3.play();
                    }
                    engine1.setLooping(false);
                    engine2.setLooping(false);
                    engine4.setLooping(false);
                    engine5.setLooping(false);
                    engine6.setLooping(false);
                    engine3High = true;
                    engine2High = false;
                    engine4High = false;
                    engine5High = false;
                    engine6High = false;
                }
                //4
            } else if (pitch >= .8f && pitch < 1.2f) {
                if (!engine4High) {
                    if (!engine4.isPlaying()) {
                        engine4.setLooping(true);
                        engine4.play();
                    }
                    engine1.setLooping(false);
                    engine2.setLooping(false);
                    engine3.setLooping(false);
                    engine5.setLooping(false);
                    engine6.setLooping(false);
                    engine4High = true;
                    engine2High = false;
                    engine3High = false;
                    engine5High = false;
                    engine6High = false;
                }
                //5
            } else if (pitch >= 1.2f && pitch < 1.6f) {
                if (!engine5High) {
                    if (!engine5.isPlaying()) {
                        engine5.setLooping(true);
                        engine5.play();
                    }
                    engine1.setLooping(false);
                    engine2.setLooping(false);
                    engine3.setLooping(false);
                    engine4.setLooping(false);
                    engine6.setLooping(false);
                    engine5High = true;
                    engine2High = false;
                    engine3High = false;
                    engine4High = false;
                    engine6High = false;
                }
                //6
            } else if (pitch >= 1.6f && pitch < 2.4f) {
                if (!engine6High) {
                    if (!engine6.isPlaying()) {
                        engine6.setLooping(true);
                        engine6.play();
                    }
                    engine1.setLooping(false);
                    engine2.setLooping(false);
                    engine3.setLooping(false);
                    engine4.setLooping(false);
                    engine5.setLooping(false);
                    engine6High = true;
                    engine2High = false;
                    engine3High = false;
                    engine4High = false;
                    engine5High = false;
                }
            }
        }else {
            // With silentAll set, the engine is silenced outright instead of being left on its
            // last loop.
            stopEngine();
        }
    }

    /**
     * Stops all six clips at once and raises the public stopEngine flag, which startEngine lowers
     * again.
     */
    public static void stopEngine(){
        engine1.stop();
        engine2.stop();
        engine3.stop();
        engine4.stop();
        engine5.stop();
        engine6.stop();
        stopEngine = true;

    }

    /**
     * Clears stopEngine and leaves only engine1 set to loop. Engine2 through engine6 each start
     * one non-looping pass, and engine1 itself is not played here.
     */
    public static void startEngine(){
        stopEngine = false;

        engine1.setLooping(true);
        engine2.setLooping(false);
        engine3.setLooping(false);
        engine4.setLooping(false);
        engine5.setLooping(false);
        engine6.setLooping(false);
        engine2.play();
        engine3.play();
        engine4.play();
        engine5.play();
        engine6.play();

    }

    /**
     * Releases clips and the manager that loaded them, and clears the band flags so a new instance
     * starts from idle; pitch and the timestamps keep their values.
     */
    public static void dispose(){
        // Each engine clip is stopped before it is disposed, so no clip is released while still
        // sounding.
        engine1.stop();
        engine1.dispose();
        engine2.stop();
        engine2.dispose();
        engine3.stop();
        engine3.dispose();
        engine4.stop();
        engine4.dispose();
        engine5.stop();
        engine5.dispose();
        engine6.stop();
        engine6.dispose();
        motorMovement.stop();
        smash.dispose();
        stone.dispose();
        motorMovement.dispose();
        shoot.dispose();
        plop.dispose();
        ambient.dispose();
        music.dispose();
        blast.dispose();
        siren.dispose();
        warning.dispose();
        blastLow.dispose();
        affirmative.dispose();
        spawn.dispose();
        blastNone.dispose();
        // The manager is released only after the clips it handed out.
        manager.dispose();

        engine1High = false;
        engine2High = false;
        engine3High = false;
        engine4High = false;
        engine5High = false;
        engine6High = false;
    }
}
