/*
 * Holds static, non-final speed and power values for three guns, shared across the program.
 */
package com.welsania.gulf.model;

public class PartsValues {

	public static float gun1Speed = 30;
	public static float gun1Power = 100;
	
	public static float gun2Speed= 80;
	public static float gun2Power= 50;
	
	public static float gun3Speed= 90;
	public static float gun3Power= 100;

}
