/*
 * Draws a seat grid of row by column cells and lets the user pick seats from it. initData hands in
 * the grid size, the four seat id lists and the course type. resetRectangle, called from both
 * onMeasure and initData, derives seat size and padding from the measured width and sets the
 * view's height from the row count. onDraw paints a numbered column bar, a null seat in every
 * cell, then the normal, sold and selected seats in that order with letter-number labels, and last
 * a lettered row bar. onTouchEvent maps a tap to a seat id through getSeatPosition and changes
 * selectedSeatList, which getSelected returns.
 */
package com.dorvelio.teacherclient.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dorvelio.teacherclient.R;

import java.util.ArrayList;
import java.util.List;

public class SeatView extends ImageView {

    /**
     * Decoded once in init at resource size; onDraw scales copies of these to the seat size on
     * each draw.
     */
    Bitmap bitmapSeatNormal;
    Bitmap bitmapSeatSelected;
    Bitmap bitmapSeatSelled;
    Bitmap bitmapSeatNull;

    int viewWidth;
    int viewHeight;

    int viewPadding = 0;

    int row = 15;
    int column = 15;

    /**
     * resetRectangle recomputes these three; a cell spans seatWidth plus twice seatPadding, and
     * every draw and hit test uses that as the grid pitch.
     */
    int seatPadding = 0;
    int seatWidth;
    int seatHeight;
    /**
     * leftBarWidth is both the row bar's width and the column bar's height, so the first seat cell
     * starts at (leftBarWidth, leftBarWidth).
     */
    int leftBarWidth = 50;
    /**
     * Top edge of the column bar; only the column bar drawing reads it.
     */
    int top = 0;

    /**
     * Seat ids under the last ACTION_DOWN and ACTION_UP, or -1 off the grid; a tap counts only
     * when both match.
     */
    int downClickPosition;
    int upClickPosition;

    Context mContext;

    private String course_type;

    /**
     * Row labels are taken from this table by grid row, so labelled drawing needs row to be at
     * most 26.
     */
    String[] letters = new String[]{
            "A", "B", "C", "D", "E",
            "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y",
            "Z"
    };

    /**
     * Each list holds row-major seat ids; initData replaces them with the caller's own lists, so
     * changes made on touch land in the caller's selectedSeatList.
     */
    List<Integer> normalList = new ArrayList<Integer>();
    List<Integer> selectedSeatList = new ArrayList<Integer>();
    List<Integer> seatSelledList = new ArrayList<Integer>();
    List<Integer> seatNullList = new ArrayList<Integer>();

    public SeatView(Context context) {
        super(context);
        init();
    }

    public SeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Called by both constructors, before any seat data is set.
     */
    public void init() {
        bitmapSeatNormal = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.seat_normal);
        bitmapSeatSelected = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.seat_select);
        bitmapSeatSelled = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.seat_selled);
        bitmapSeatNull = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.seat_null);
    }

    /**
     * course_type must be set through here before a tap on a normal seat reaches onTouchEvent,
     * which calls equals on it.
     */
    public void initData(Context context, int row, int column, List<Integer> normalList, List<Integer> seatSelledList, List<Integer> seatNullList, List<Integer> selectedSeatList, String course_type) {
        mContext = context;
        this.row = row;
        this.column = column;
        this.normalList = normalList;
        this.seatSelledList = seatSelledList;
        this.seatNullList = seatNullList;
        this.selectedSeatList = selectedSeatList;
        this.course_type = course_type;
        // The redraw is queued before resetRectangle runs, so the draw already sees the new seat
        // size; the layout is asked for again, so the view takes the new rows' height.
        invalidate();
        resetRectangle();
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /**
         * S：X轴
         */
        Paint paintColumn = new Paint();
        // Column bar: a translucent rounded rectangle from the grid's left edge across column
        // cells, leftBarWidth tall.
        paintColumn.setColor(0x4e000000);
        canvas.drawRoundRect(new RectF(leftBarWidth, top, leftBarWidth + column * (seatWidth + seatPadding * 2), top + leftBarWidth), 20, 15, paintColumn);

        paintColumn.setColor(Color.WHITE);
        paintColumn.setTextSize(30);
        paintColumn.setTextAlign(Paint.Align.CENTER);

        for (int i = 1; i <= column; i++) {
            String label = i + "";
            FontMetrics fontMetrics = paintColumn.getFontMetrics();
            int fontHeight = Math.round(fontMetrics.bottom - fontMetrics.top);
            // Baseline that centers the text box in the bar: with a bar of 50 and a font height of
            // 35, the text bottom sits at 50 - 7 = 43.
            int txtBaseY = Math.round(leftBarWidth - (leftBarWidth - fontHeight) / 2 - fontMetrics.bottom);
            // Each number is centered in its cell: with a pitch of 67, number 3 goes at x = 50 + 2
            // * 67 + 33 = 217.
            canvas.drawText(label, (leftBarWidth + (i - 1) * (seatWidth + seatPadding * 2) + (seatWidth + seatPadding * 2) / 2), txtBaseY, paintColumn);
        }
        /**
         * E：X轴
         */
        //座位图
        Bitmap seatSelected = Bitmap.createScaledBitmap(bitmapSeatSelected, seatWidth, seatHeight, true);
        // createScaledBitmap rejects a zero size, so drawing relies on resetRectangle having set a
        // positive seatWidth first.
        Bitmap seatSell = Bitmap.createScaledBitmap(bitmapSeatSelled, seatWidth, seatHeight, true);
        Bitmap seatNormal = Bitmap.createScaledBitmap(bitmapSeatNormal, seatWidth, seatHeight, true);
        Bitmap seatNull = Bitmap.createScaledBitmap(bitmapSeatNull, seatWidth, seatHeight, true);


        //ORDER：1、绘制所有位置（为空位置）
        for (int j = 0; j < row; j++) {
            for (int k = 0; k < column; k++) {
                // Null seats fill every cell first, so an id in no list still shows a seat image;
                // the lists drawn next paint over them.
                canvas.drawBitmap(seatNull, leftBarWidth + seatPadding + Math.round((seatWidth + seatPadding * 2) * k), leftBarWidth + seatPadding + Math.round((seatHeight + seatPadding * 2) * j), null);
            }
        }

        Paint paintTxt = new Paint();
        paintTxt.setColor(0x4e000000);
        paintTxt.setTextSize(30);
        paintTxt.setTextAlign(Paint.Align.CENTER);
        //ORDER：2、绘制普通座位
        for (int i = 0; i < normalList.size(); i++) {
            // Seat ids are row-major: id % column is the column index and id / column the grid
            // row. With column 15, id 32 gives column 2 and row 2, labelled "C3".
            int seatColumn = normalList.get(i) % column;
            int seatRow = normalList.get(i) / column;
            canvas.drawBitmap(seatNormal, leftBarWidth + seatPadding + (seatWidth + seatPadding * 2) * (seatColumn), leftBarWidth + seatPadding + (seatHeight + seatPadding * 2) * (seatRow), null);

            String label = letters[seatRow] + (seatColumn + 1);
            FontMetrics fontMetrics = paintTxt.getFontMetrics();
            int fontHeight = Math.round(fontMetrics.bottom - fontMetrics.top);
            int txtBaseY = Math.round(seatHeight / 2 - (seatHeight / 2 - fontHeight) / 2 - fontMetrics.bottom);
            // The baseline centers the label in the seat's lower half, and the label's center sits
            // at three quarters of the seat width.
            canvas.drawText(label, (leftBarWidth + (seatWidth + seatPadding * 2) * seatColumn) + seatPadding + (seatWidth * 3 / 4), (leftBarWidth + (seatHeight + seatPadding * 2) * seatRow) + seatPadding + seatHeight / 2 + txtBaseY, paintTxt);

        }
        //ORDER：3、绘制已经出售的座位
        for (int i = 0; i < seatSelledList.size(); i++) {
            int seatColumn = seatSelledList.get(i) % column;
            int seatRow = seatSelledList.get(i) / column;

            // Sold seats are drawn after normal ones, so an id in both lists shows as sold.
            canvas.drawBitmap(seatSell, leftBarWidth + seatPadding + (seatSelledList.get(i) % column) * (seatWidth + seatPadding * 2), leftBarWidth + seatPadding + (seatSelledList.get(i) / column) * (seatHeight + seatPadding * 2), null);

            String label = letters[seatRow] + (seatColumn + 1);
            FontMetrics fontMetrics = paintTxt.getFontMetrics();
            int fontHeight = Math.round(fontMetrics.bottom - fontMetrics.top);
            int txtBaseY = Math.round(seatHeight / 2 - (seatHeight / 2 - fontHeight) / 2 - fontMetrics.bottom);
            canvas.drawText(label, (leftBarWidth + (seatWidth + seatPadding * 2) * seatColumn) + seatPadding + (seatWidth * 3 / 4), (leftBarWidth + (seatHeight + seatPadding * 2) * seatRow) + seatPadding + seatHeight / 2 + txtBaseY, paintTxt);

        }
        //ORDER：4、绘制选中的座位
        for (int i = 0; i < selectedSeatList.size(); i++) {
            int seatColumn = selectedSeatList.get(i) % column;
            int seatRow = selectedSeatList.get(i) / column;

            // Selected seats are drawn last and cover a normal or sold image at the same id.
            canvas.drawBitmap(seatSelected, leftBarWidth + seatPadding + (selectedSeatList.get(i) % column) * (seatWidth + seatPadding * 2), leftBarWidth + seatPadding + (selectedSeatList.get(i) / column) * (seatHeight + seatPadding * 2), null);

            //座位相关文字
            String label = letters[seatRow] + (seatColumn + 1);
            FontMetrics fontMetrics = paintTxt.getFontMetrics();
            int fontHeight = Math.round(fontMetrics.bottom - fontMetrics.top);
            int txtBaseY = Math.round(seatHeight / 2 - (seatHeight / 2 - fontHeight) / 2 - fontMetrics.bottom);
            canvas.drawText(label, (leftBarWidth + (seatWidth + seatPadding * 2) * seatColumn) + seatPadding + (seatWidth * 3 / 4), (leftBarWidth + (seatHeight + seatPadding * 2) * seatRow) + seatPadding + seatHeight / 2 + txtBaseY, paintTxt);
        }

        /**
         * Y轴
         */
        Paint paintRow = new Paint();
        paintRow.setColor(0x4e000000);
        // Row bar: drawn after the seats, down the left edge from the bottom of the column bar for
        // row cells.
        canvas.drawRoundRect(new RectF(0, leftBarWidth, leftBarWidth, leftBarWidth + row * Math.round((seatHeight + seatPadding * 2))), 20, 15, paintRow);
        paintRow.setColor(Color.WHITE);
        paintRow.setTextSize(30);
        paintRow.setTextAlign(Paint.Align.CENTER);
        for (int j = 1; j <= row; j++) {
            String label = "";
            label += letters[j - 1];

            // Metrics come from paintColumn, which has the same text size of 30, so they match
            // paintRow's.
            FontMetrics fontMetrics = paintColumn.getFontMetrics();
            int fontHeight = Math.round(fontMetrics.bottom - fontMetrics.top);
            int txtBaseY = Math.round(seatHeight - (seatHeight - fontHeight) / 2 - fontMetrics.bottom);
            // The baseline centers each letter within the seat height, shifted by seatPadding to
            // line up with that row's seats.
            canvas.drawText(label, (leftBarWidth / 2), (leftBarWidth + txtBaseY + seatPadding + (j - 1) * (seatHeight + seatPadding * 2)), paintRow);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the spec sizes are read, whatever the mode; resetRectangle then replaces the height
        // and calls setMeasuredDimension, which onMeasure must do because super is not called.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        resetRectangle();
    }

    private void resetRectangle() {
        viewWidth = viewWidth - viewPadding * 2;
        // Width 1080, bar 50 and 15 columns give seatWidth 1030 * 2 / 45 = 45 by integer division,
        // seatPadding 11, a cell pitch of 67 and a height of 67 * 15 + 50 + 20 = 1075. A cell is
        // one and a half seats wide, so the columns roughly fill the width right of the bar.
        seatWidth = Math.round(((viewWidth - leftBarWidth) * 2 / (column * 3)));
        seatPadding = Math.round(seatWidth / 4);
        seatHeight = seatWidth;
        viewHeight = Math.round((seatHeight + seatPadding * 2) * row) + leftBarWidth + 20;
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking the action keeps pointer index bits from hiding DOWN and UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downClickPosition = getSeatPosition(event);
                break;
            case MotionEvent.ACTION_UP:
                upClickPosition = getSeatPosition(event);
                // A tap must start and end on the same id, and only ids in normalList react; sold
                // and null seats are ignored.
                if (upClickPosition == downClickPosition) {
                    if (normalList.contains(upClickPosition)) {
                        // course type "0" selects a single seat; otherwise all seats are toggled together
                        if (course_type.equals("0")) {
                            selectedSeatList.clear();
                            selectedSeatList.add(upClickPosition);
                            invalidate();
                        } else {
                            // Toggle: an empty selection becomes every normal seat, and any other
                            // selection is cleared.
                            if (selectedSeatList.size() == 0) {
                                for (int i = 0; i < normalList.size(); i++) {
                                    selectedSeatList.add(normalList.get(i));
                                }
                            } else {
                                selectedSeatList.clear();
                            }
                            invalidate();
                        }
                    }
                }
                break;
        }

        // Returning true for every event keeps the gesture's later events, including UP, coming to
        // this view.
        return true;
    }

    /**
     * Scans cells in row-major order with strict bounds, so a touch on a cell edge matches no
     * cell; with a pitch of 67 and a bar of 50, a touch at (200, 200) lands in column 2 and row 2
     * and returns 32.
     */
    private int getSeatPosition(MotionEvent event) {
        float currentXPosition = event.getX();
        float currentYPosition = event.getY();
        for (int seatRow = 0; seatRow < row; seatRow++) {
            for (int seatColumn = 0; seatColumn < column; seatColumn++) {
                if ((seatWidth + seatPadding * 2) * seatColumn + leftBarWidth < currentXPosition && currentXPosition < (seatColumn + 1) * (seatWidth + seatPadding * 2) + leftBarWidth
                        && (seatHeight + seatPadding * 2) * seatRow + leftBarWidth < currentYPosition && currentYPosition < (seatRow + 1) * (seatHeight + seatPadding * 2) + leftBarWidth) {

                    return column * seatRow + seatColumn;
                }
            }
        }
        // A touch outside the grid matches no seat.
        return -1;
    }

    /**
     * Returns the live list passed to initData, which touches keep changing.
     */
    public List<Integer> getSelected() {
        return selectedSeatList;
    }
}
