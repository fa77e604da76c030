/*
 * Pairs one SeatPredetermine with a list of PredetermineDetail seats.
 */
package com.dorvelio.teacherclient.vo;

import java.util.List;

public class PredetermineDetailVo {
	private SeatPredetermine seatPredetermine;
	
	private List<PredetermineDetail> predetermineDetailList;

	public SeatPredetermine getSeatPredetermine() {
		return seatPredetermine;
	}

	public void setSeatPredetermine(SeatPredetermine seatPredetermine) {
		this.seatPredetermine = seatPredetermine;
	}

	/**
	 * Returns the stored list reference itself, so any change made through it shows up in this
	 * object. It is null until setPredetermineDetailList runs.
	 */
	public List<PredetermineDetail> getPredetermineDetailList() {
		return predetermineDetailList;
	}

	public void setPredetermineDetailList(
			List<PredetermineDetail> predetermineDetailList) {
		this.predetermineDetailList = predetermineDetailList;
	}
}
