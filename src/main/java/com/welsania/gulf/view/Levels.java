/*
 * Describes one level setup. The constructor stores the level number and type, and setParameters
 * then picks a hard-coded terrain array, addonType and numberOfRocks for that pair. The counters
 * and planting positions start at zero, false or null and change only through their public fields
 * and setters. A pair with no matching branch, such as level 5, leaves terrain null and the
 * numbers at their defaults, so only the listed combinations give a usable level.
 */
package com.welsania.gulf.view;

import com.badlogic.gdx.utils.Array;

public class Levels {

	/**
	 * Three equal limits declared as final instance fields rather than static, so they are read
	 * through a Levels object.
	 */
	public final int MAX_PLANTS = 200;
	public final int MAX_PLANTS2 = 200;
	public final int MAX_PLANTS3 = 200;

	public int level;
	public int[] terrain;
	/**
	 * Raw Array that stays null until setPlantingPositions runs; the getter returns it as
	 * Array<Object> without checking element types.
	 */
	private Array plantingPositions;
	public int type = 0;
	public int numberOfRocks = 0;
	
	/**
	 * None of these counters is assigned in this class apart from picks through its setter. Any
	 * value comes from code that writes the public fields after construction.
	 */
	public int seeds = 0;
	public int cuts = 0;
	public int picks = 0;
	public int currentCuts = 0;
	public int currentPicks = 0;
	public int rocksGoal = 0;
	public int rocksOnTruck = 0;
	public boolean spreeder = false;
	
	/**
	 * setParameters sets this to 0, 1, 2 and 3 for types 1 to 3 of levels 1 to 4. It sets 4 in
	 * every type 9 branch and in every level 9 branch.
	 */
	public int addonType = 0;

	/**
	 * level and type must be assigned before setParameters, because its switch and if tests read
	 * both fields.
	 */
	public Levels(int level, int type) {
		super();

		this.level = level;
		this.type = type;

		setParameters();
	}

	/**
	 * Switches on level and then tests type with separate if statements. Because the tested type
	 * values are distinct, at most one branch writes the fields per call; a type with no branch
	 * leaves terrain null.
	 */
	private void setParameters() {
		switch (level) {
			case 1 :

				if (type == 1) {
					// Terrain lengths differ between branches: 45 entries here against 20 for type
					// 9 of this level. Code reading terrain has to use terrain.length rather than
					// a fixed size.
					terrain = new int[]{
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							1,
							2,
							2,
							2,
							4,
							2,
							2,
							2,
							1,
							0,
							3,
							0,
							0,
							0,
							4,
							3,
							0,
							0,
							0,
							0,
							3,
							4,
							4,
							0,
							1,
							0,
							0,
							1,
							3,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							0};
					addonType = 0;
					numberOfRocks = 10;
				}
				if (type == 2) {
					terrain = new int[]{
							0,
							0,
							0,
							1,
							2,
							0,
							1,
							0,
							0,
							0,
							0,
							3,
							4,
							0,
							0,
							0,
							3,
							0,
							0,
							0,
							1,
							0,
							1,
							0,
							0,
							0,
							0,
							0,
							2,
							3,
							0,
							4,
							1,
							0,
							0,
							0};
					addonType = 0;
					numberOfRocks = 10;
				}
				if (type == 3) {
					terrain = new int[]{
							0,
							0,
							0,
							0,
							2,
							1,
							2,
							1,
							0,
							3,
							1,
							4,
							4,
							0,
							0,
							2,
							2,
							2,
							0,
							4,
							4,
							4,
							0,
							0,
							0,
							1,
							0,
							0,
							4,
							4,
							2,
							2,
							3,
							3,
							0,
							0,
							2,
							0,
							0,
							0,
							0};
					addonType = 0;
					numberOfRocks = 10;
				}

				// Type 9 branches give more rocks than types 1 to 3 (30 here instead of 10) and
				// are the only ones that set rocksGoal: 5, 7, 15 and 20 for levels 1 to 4.
				if (type == 9) {
					terrain = new int[]{
							0,
							0,
							0,
							0,
							1,
							0,
							0,
							0,
							1,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							0};
					addonType = 4;
					numberOfRocks = 30;
					rocksGoal = 5;
				}
				break;
			case 2 :

				// Layouts are written out again for each level rather than shared. This type 1
				// array reappears unchanged in levels 3, 4 and 9, and the type 2 and type 3 arrays
				// repeat level 1's, so editing one copy changes only that level.
				if (type == 1) {
					terrain = new int[]{
							0,
							0,
							0,
							0,
							0,
							0,
							1,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							4,
							0,
							0,
							0,
							0,
							0,
							0,
							1,
							0,
							0,
							0,
							0,
							0,
							1,
							3,
							0,
							0,
							0,
							0};
					addonType = 1;
					numberOfRocks = 10;
				}
				if (type == 2) {
					terrain = new int[]{
							0,
							0,
							0,
							1,
							2,
							0,
							1,
							0,
							0,
							0,
							0,
							3,
							4,
							0,
							0,
							0,
							3,
							0,
							0,
							0,
							1,
							0,
							1,
							0,
							0,
							0,
							0,
							0,
							2,
							3,
							0,
							4,
							1,
							0,
							0,
							0};
					addonType = 1;
					numberOfRocks = 10;
				}
				if (type == 3) {
					terrain = new int[]{
							0,
							0,
							0,
							0,
							2,
							1,
							2,
							1,
							0,
							3,
							1,
							4,
							4,
							0,
							0,
							2,
							2,
							2,
							0,
							4,
							4,
							4,
							0,
							0,
							0,
							1,
							0,
							0,
							4,
							4,
							2,
							2,
							3,
							3,
							0,
							0,
							2,
							0,
							0,
							0,
							0};
					addonType = 1;
					numberOfRocks = 10;
				}

				if (type == 9) {
					terrain = new int[]{
							0,
							0,
							0,
							1,
							0,
							1,
							0,
							0,
							0,
							0,
							0,
							0,
							2,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							0};
					addonType = 4;
					numberOfRocks = 30;
					rocksGoal = 7;
				}
				break;
			case 3 :

				if (type == 1) {
					terrain = new int[]{
							0,
							0,
							0,
							0,
							0,
							0,
							1,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							4,
							0,
							0,
							0,
							0,
							0,
							0,
							1,
							0,
							0,
							0,
							0,
							0,
							1,
							3,
							0,
							0,
							0,
							0};
					addonType = 2;
					numberOfRocks = 10;
				}
				if (type == 2) {
					terrain = new int[]{
							0,
							0,
							0,
							1,
							2,
							0,
							1,
							0,
							0,
							0,
							0,
							3,
							4,
							0,
							0,
							0,
							3,
							0,
							0,
							0,
							1,
							0,
							1,
							0,
							0,
							0,
							0,
							0,
							2,
							3,
							0,
							4,
							1,
							0,
							0,
							0};
					addonType = 2;
					numberOfRocks = 10;
				}
				if (type == 3) {
					terrain = new int[]{
							0,
							0,
							0,
							0,
							2,
							1,
							2,
							1,
							0,
							3,
							1,
							4,
							4,
							0,
							0,
							2,
							2,
							2,
							0,
							4,
							4,
							4,
							0,
							0,
							0,
							1,
							0,
							0,
							4,
							4,
							2,
							2,
							3,
							3,
							0,
							0,
							2,
							0,
							0,
							0,
							0};
					addonType = 2;
					numberOfRocks = 10;
				}

				if (type == 9) {
					terrain = new int[]{
							0,
							0,
							0,
							1,
							0,
							1,
							0,
							1,
							0,
							1,
							0,
							2,
							4,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							0};
					addonType = 4;
					numberOfRocks = 30;
					rocksGoal = 15;
				}
				break;
			case 4 :

				if (type == 1) {
					terrain = new int[]{
							0,
							0,
							0,
							0,
							0,
							0,
							1,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							4,
							0,
							0,
							0,
							0,
							0,
							0,
							1,
							0,
							0,
							0,
							0,
							0,
							1,
							3,
							0,
							0,
							0,
							0};
					addonType = 3;
					numberOfRocks = 10;
				}
				if (type == 2) {
					terrain = new int[]{
							0,
							0,
							0,
							1,
							2,
							0,
							1,
							0,
							0,
							0,
							0,
							3,
							4,
							0,
							0,
							0,
							3,
							0,
							0,
							0,
							1,
							0,
							1,
							0,
							0,
							0,
							0,
							0,
							2,
							3,
							0,
							4,
							1,
							0,
							0,
							0};
					addonType = 3;
					numberOfRocks = 10;
				}
				if (type == 3) {
					terrain = new int[]{
							0,
							0,
							0,
							0,
							2,
							1,
							2,
							1,
							0,
							3,
							1,
							4,
							4,
							0,
							0,
							2,
							2,
							2,
							0,
							4,
							4,
							4,
							0,
							0,
							0,
							1,
							0,
							0,
							4,
							4,
							2,
							2,
							3,
							3,
							0,
							0,
							2,
							0,
							0,
							0,
							0};
					addonType = 3;
					numberOfRocks = 10;
				}

				if (type == 9) {
					terrain = new int[]{
							0,
							0,
							0,
							1,
							0,
							1,
							2,
							1,
							0,
							1,
							0,
							2,
							0,
							4,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							0};
					addonType = 4;
					numberOfRocks = 40;
					rocksGoal = 20;
				}
				break;
			// Level 9 has no type 9 branch, so Levels(9, 9) leaves terrain null. Rock counts here
			// depend on type: 50000 for type 1, 500 for type 2 and 0 for type 3.
			case 9 :

				if (type == 1) {
					terrain = new int[]{
							0,
							0,
							0,
							0,
							0,
							0,
							1,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							4,
							0,
							0,
							0,
							0,
							0,
							0,
							1,
							0,
							0,
							0,
							0,
							0,
							1,
							3,
							0,
							0,
							0,
							0};
					addonType = 4;
					numberOfRocks = 50000;
				}
				if (type == 2) {
					terrain = new int[]{
							0,
							0,
							0,
							1,
							2,
							0,
							1,
							0,
							0,
							0,
							0,
							3,
							4,
							0,
							0,
							0,
							3,
							0,
							0,
							0,
							1,
							0,
							1,
							0,
							0,
							0,
							0,
							0,
							2,
							3,
							0,
							4,
							1,
							0,
							0,
							0};
					addonType = 4;
					numberOfRocks = 500;
				}
				// Has the same 41 entries as the type 3 arrays of levels 1 to 4, but indices 26
				// and 35 hold 3 and 2 instead of 0.
				if (type == 3) {
					terrain = new int[]{
							0,
							0,
							0,
							0,
							2,
							1,
							2,
							1,
							0,
							3,
							1,
							4,
							4,
							0,
							0,
							2,
							2,
							2,
							0,
							4,
							4,
							4,
							0,
							0,
							0,
							1,
							3,
							0,
							4,
							4,
							2,
							2,
							3,
							3,
							0,
							2,
							2,
							0,
							0,
							0,
							0};
					addonType = 4;
					numberOfRocks = 0;
				}
				break;
		}
	}

	/**
	 * Stores the caller's Array itself, so later changes the caller makes to it show up through
	 * getPlantingPositions.
	 */
	public void setPlantingPositions(Array<Object> pos) {
		plantingPositions = pos;
	}

	public Array<Object> getPlantingPositions() {
		return plantingPositions;
	}

	/**
	 * Setter and getter over the public picks field; writing picks directly has the same effect.
	 */
	public void setNumberOfPickes(int pick) {
		this.picks = pick;
	}

	public int getNumberOfPickes() {
		return picks;
	}
}
