/*
 * Describes one seat: its id, row, column, state and active flag, plus the id and name of its
 * center, all as Strings. It is the element type of PredetermineDetailVo's list and, unlike
 * SeatVo, does not implement Serializable.
 */
package com.dorvelio.teacherclient.vo;

public class PredetermineDetail {
    private String seatId;
    private String centerId;
    private String ceneterName;
    /**
     * seatRow and seatColumn are Strings, so sorting seats by them as text puts "10" before "2".
     * Parse them to numbers before ordering a grid.
     */
    private String seatRow;
    private String seatColumn;
    private String seatState;
    private String seatIsActive;
	public String getSeatId() {
		return seatId;
	}
	public void setSeatId(String seatId) {
		this.seatId = seatId;
	}
	public String getCenterId() {
		return centerId;
	}
	public void setCenterId(String centerId) {
		this.centerId = centerId;
	}
	public String getCeneterName() {
		return ceneterName;
	}
	public void setCeneterName(String ceneterName) {
		this.ceneterName = ceneterName;
	}
	public String getSeatRow() {
		return seatRow;
	}
	public void setSeatRow(String seatRow) {
		this.seatRow = seatRow;
	}
	public String getSeatColumn() {
		return seatColumn;
	}
	public void setSeatColumn(String seatColumn) {
		this.seatColumn = seatColumn;
	}
	public String getSeatState() {
		return seatState;
	}
	public void setSeatState(String seatState) {
		this.seatState = seatState;
	}
	public String getSeatIsActive() {
		return seatIsActive;
	}
	public void setSeatIsActive(String seatIsActive) {
		this.seatIsActive = seatIsActive;
	}
}
