package com.welsania.gulf.view;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.Random;

public class Shake {

	//Variables we'll need
	Random rand = new Random();        
	float internalTimer = 0.0f;        
	float shakeDuration = 0.0f;
	int duration = 1;
	int frequency = 40;
	float amplitude = 400;
	boolean falloff = true;
	/**
	 * Evaluated once at construction from the initial values: 1 * 40 = 40 samples. Later changes
	 * to duration or frequency do not resize the table.
	 */
	int sampleCount = duration * frequency;        
	float[] samples = new float[sampleCount];

	//generating all the samples randomly
	public Shake(){

		// Each sample lies in the range from -1 to 1 before it is scaled by amplitude.
		for (int i = 0; i < sampleCount; i++)
			samples[i] = rand.nextFloat() * 2.0f - 1.0f;
	}

	public void update(float dt, Camera cam, Vector2 pos) {             
		try{
			//internal timer to track where we are at in the shake
			internalTimer += dt;

			// loop back when we hit the end of the shake
			if (internalTimer >= duration)
				internalTimer %= duration;
			
			// Only moves the camera while time remains. The last offset applied stays in place
			// after the shake ends.
			if (shakeDuration > 0){

				shakeDuration -= dt;

				// Work out where we're at in the shake and how close
				// to the next sample we are.
				float currentTime = internalTimer * frequency;                    
				int firstSample = (int) currentTime;
				// Wraps around the table so the last sample pairs with the first.
				int second  = (firstSample + 1)%sampleCount;               
				int third    = (firstSample + 2)%sampleCount;
				float interpolationAmount = currentTime - firstSample;

				// Interpolate between neighbouring samples
				float x = samples[firstSample]*(1-interpolationAmount) + samples[second]*interpolationAmount;                                                               
				float y = samples[second]*(1-interpolationAmount)   + samples[third]*interpolationAmount;

				// The offset is measured from pos, not added to the previous position, so it does
				// not drift. With falloff, the effect fades over the last second: with 0.5 s left,
				// the peak offset is 400 * 0.5 = 200.
				cam.position.x = pos.x + amplitude*x * ( falloff ? Math.min(shakeDuration, 1) : 1);
				cam.position.y = pos.y + amplitude*y * ( falloff ? Math.min(shakeDuration, 1) : 1);

				cam.update();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	// Starts shaking the camera for the given duration.
	public void shake(float d) {                
		// Replaces any remaining time rather than adding to it.
		shakeDuration = d;
	}
}
