/*
 * Carries one seat's id, row, column, state and active flag as Strings, together with rst and msg
 * Strings.
 */
package com.dorvelio.teacherclient.vo;

import java.io.Serializable;

public class SeatVo implements Serializable{
    private String msg;
    
    private String rst;

	/**
	 * Seat ID
	 */
	private String seatId;

	/**
	 * Seat row
	 */
	private String seatRow;

	/**
	 * Seat column
	 */
	private String seatColumn;

	/**
	 * The state of a seat
	 */
	private String seatState;
	
	/**
	 * Whether the seat is active
	 */
	private String seatIsActive;

	public String getSeatId() {
		return seatId;
	}
	public void setSeatId(String seatId) {
		this.seatId = seatId;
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
	
	public String getRst() {
		return rst;
	}
	public void setRst(String rst) {
		this.rst = rst;
	}

    /**
     * Returns true only when rst is exactly "true". Calling equals on the literal means a null rst
     * gives false instead of throwing. The match is case- and space-sensitive, so "TRUE" or "
     * true" also give false.
     */
    public boolean isSuccess(){
    	return "true".equals( this.rst );
    }
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
}
