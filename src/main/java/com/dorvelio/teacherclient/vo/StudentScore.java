/*
 * Holds a student's totalExercise count as an int, and rightRate and averScore as doubles, all
 * reading 0 until set. No range is enforced, so the setters accept negative or out-of-range
 * values.
 */
package com.dorvelio.teacherclient.vo;

import java.io.Serializable;

public class StudentScore implements Serializable {

	
	private int totalExercise;
	private double rightRate;
	private double averScore;
	
	public void setRightRate(double rightRate) {
		this.rightRate = rightRate;
	}



	public void setAverScore(double averScore) {
		this.averScore = averScore;
	}



	public void setTotalExercise(int totalExercise) {
		this.totalExercise = totalExercise;
	}



	public double getRightRate() {
		return rightRate;
	}



	public double getAverScore() {
		return averScore;
	}



	public int getTotalExercise() {
		return totalExercise;
	}
	
}
