/*
 * Draws a month calendar as a custom View: a "yyyy-MM" title between two arrow images, a
 * Sunday-first weekday header, and rows of day cells. Each cell has a number, a sub-label, a ring
 * on today, a gradient fill on the selected day, and round-capped bars for days listed in intList.
 * setMonth or setAppointMonth computes the grid shape (column of the 1st, row count, cells in the
 * first and last rows). onMeasure turns that shape into a height and onDraw turns it into
 * positions. drawMonth records the arrow positions that onTouchEvent later hit-tests. Taps resolve
 * to a weekday column or a day number, and setSelectedDay reports them through
 * CalendarClickListener.
 */
package com.mobile.cloudcubic.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.CalendarEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CustomCalendar extends View {
    private String TAG = "CustomCalendar";
    private Paint mPaint;
    private Paint bgPaint;
    /**
     * Labels start on Sunday, so index 0 matches the convention of firstIndex and todayWeekIndex,
     * and label i sits in grid column i.
     */
    private String WEEK_STR[] = {"日", "一", "二", "三", "四", "五", "六"};
    private int grayDay = Color.parseColor("#949495");
    private int lineColor = Color.parseColor("#eef9ff");
    /**
     * Number of days in the displayed month, taken from getActualMaximum, so 28 to 31.
     */
    private int dayOfMonth;
    private int mToDay;//今天几号
    private int currentDay;//当前显示的日期
    private int todayWeekIndex;//当前显示的日期是星期几，0代表周日
    private int firstIndex;//月历列表中第一天显示在第几列
    /**
     * Reused for every tap; set from the ACTION_UP coordinates before being passed to
     * touchFocusMove.
     */
    private PointF focusPoint = new PointF();
    /**
     * Recorded on ACTION_DOWN and compared with the ACTION_UP position to tell a tap from a drag.
     */
    float downX = 0;
    float downY = 0;

    private float titleHeight;//标题UI
    private float weekHeight;
    private float dayHeight;
    private float preHeight;
    /**
     * Height of one day row: mLineSpac above the number, the number, mTextSpac, then the
     * sub-label.
     */
    private float oneHeight;
    private float pointSize;
    private float leftSize;
    private int mMonthRowL;
    private int mMonthRowR;
    private float mMonthRowSpac;
    private int mTextColorMonth;
    private float mTextSizeMonth;
    private float mMonthSpac;
    private int columnWidth;//列宽
    private int mTextColorWeek;
    private float mTextSizeWeek;
    private int mTextColorDay;
    private float mTextSizeDay;
    private float mTextSizePre;
    /**
     * 0 means no day is selected; a value above dayOfMonth suppresses both the today ring and the
     * selection fill.
     */
    private int selectDay;
    private int mSelectTextColor;
    private int mSelectAssistColor;
    private int mSelectBg;
    private float mCurrentBgStrokeWidth;
    private float mLineSpac;
    private float mTextSpac;
    /**
     * Radius of the selection gradient, and half the stroke width of the highlight bars in
     * drawDateLine.
     */
    private float mSelectRadius;
    private Date month;
    /**
     * Entries are matched to cells by their day field; they drive the highlight bars and the
     * selection fill colour. Continuous-run detection in drawDateLine expects the days in
     * ascending order.
     */
    private List<CalendarEntity> intList = new ArrayList<>();
    private List<CalendarEntity> pointList = new ArrayList<>();
    private boolean isCurrentMonth;//跳到当前月，则要默认选中当天
    private int firstLineNum;//第一行有几个日期
    private int lineNumber;//当前行号
    private int lastLineNum;//最后一行有几日期
    private int lineNum;//日历一共几行

    /**
     * onDayClick gets the day and a "yyyy-MM-dd" string; onWeekClick gets a 0-based Sunday-first
     * index; onDayFutureClick fires for days after today in the current month; onRightRowClick
     * fires only while the shown month is before the current one.
     */
    public interface CalendarClickListener {
        void onTitleClick(String str, Date date);

        void onWeekClick(int index, String value);

        void onDayClick(int index, String value);

        void onLeftRowClick();

        void onRightRowClick();

        void onDayFutureClick();
    }

    private CalendarClickListener listener;

    public CustomCalendar(Context context) {
        this(context, null);
    }

    public CustomCalendar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getDimension returns pixels, and each default given here is used as a raw pixel value
        // when the attribute is absent; resource ids default to 0.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomCalendar, defStyleAttr, 0);
        pointSize = a.getDimension(R.styleable.CustomCalendar_point_size, 9.0f);
        leftSize = a.getDimension(R.styleable.CustomCalendar_left_row_size, 20.0f);
        mMonthRowL = a.getResourceId(R.styleable.CustomCalendar_month_row_l, 0);
        mMonthRowR = a.getResourceId(R.styleable.CustomCalendar_month_row_r, 0);
        mMonthRowSpac = a.getDimension(R.styleable.CustomCalendar_month_row_space, 20.0f);
        mTextColorMonth = a.getColor(R.styleable.CustomCalendar_text_color_month, 0xFF000000);
        mTextSizeMonth = a.getDimension(R.styleable.CustomCalendar_text_size_month, 100);
        mMonthSpac = a.getDimension(R.styleable.CustomCalendar_month_space, 20.0f);
        mTextColorWeek = a.getColor(R.styleable.CustomCalendar_text_color_week, 0xFF000000);
        mTextSizeWeek = a.getDimension(R.styleable.CustomCalendar_text_size_week, 70);
        mTextColorDay = a.getColor(R.styleable.CustomCalendar_text_color_day, 0xFF888888);
        mTextSizeDay = a.getDimension(R.styleable.CustomCalendar_text_size_day, 70);
        mTextSizePre = a.getDimension(R.styleable.CustomCalendar_text_size_pre, 40);
        mSelectTextColor = a.getColor(R.styleable.CustomCalendar_select_text_color, 0xFFffff00);
        mSelectAssistColor = a.getColor(R.styleable.CustomCalendar_select_assist_color, 0xFFffff00);
        mSelectBg = a.getColor(R.styleable.CustomCalendar_select_bg, 0xFFffff00);
        mCurrentBgStrokeWidth = a.getDimension(R.styleable.CustomCalendar_current_bg_strokewidth, 5);
        mLineSpac = a.getDimension(R.styleable.CustomCalendar_line_spac, 20.0f);
        mTextSpac = a.getDimension(R.styleable.CustomCalendar_text_spac, 20.0f);
        // The TypedArray is pooled, so it is recycled only after every attribute has been read.
        a.recycle();
        // Must run before the next line, because mSelectRadius reads dayHeight and preHeight,
        // which initCompute sets. Example: dayHeight 80, preHeight 46, mTextSpac 20, mLineSpac 20
        // give (80+46+20)/2 + 2 = 75.
        initCompute();
        mSelectRadius = (dayHeight + preHeight + mTextSpac) / 2 + (float) (mLineSpac * 0.1);
    }

    /**
     * 方法功能描述：计算各处间隔，创建画笔
     */
    private void initCompute() {
        mPaint = new Paint();
        bgPaint = new Paint();
        mPaint.setAntiAlias(true);
        bgPaint.setAntiAlias(true);
        mPaint.setTextSize(mTextSizeMonth);
        // The paint is resized for each text style in turn and its font height measured; the title
        // also gets mMonthSpac above and below.
        titleHeight = getFontHeight(mPaint) + mMonthSpac * 2;//标题高度
        mPaint.setTextSize(mTextSizeWeek);
        weekHeight = getFontHeight(mPaint);//周高度
        mPaint.setTextSize(mTextSizeDay);
        dayHeight = getFontHeight(mPaint);
        mPaint.setTextSize(mTextSizePre);
        preHeight = getFontHeight(mPaint);
        // Example: mLineSpac 20, dayHeight 80, mTextSpac 20, preHeight 46 give rows 166 px tall.
        oneHeight = mLineSpac + dayHeight + mTextSpac + preHeight;
        Date date = new Date();
        // Formatting then parsing the month string yields the first of the current month at
        // midnight, which becomes the displayed month.
        setMonth(getMonthStr(date));
    }

    /**
     * 方法功能描述：日期显示初始化设置
     *
     * @param str 日期字符串
     */
    private void setMonth(String str) {
        // str2Date yields midnight on the 1st, so month gives the weekday of the 1st and can be
        // compared with plain getTime equality.
        month = str2Date(str);
        // Clearing the last reported day lets the first tap in the new month reach onDayClick even
        // if it repeats the same day number.
        lastSelectDay = 0;
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        mToDay = calendar.get(Calendar.DAY_OF_MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        todayWeekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // Both sides are normalized to the 1st of a month through the same string round trip, so
        // equal times mean the same month.
        if (str2Date(getMonthStr(date)).getTime() == month.getTime()) {
            isCurrentMonth = true;
            // In the current month today is preselected; any other month starts with nothing
            // selected (0).
            selectDay = currentDay;
        } else {
            isCurrentMonth = false;
            selectDay = 0;
        }
        Log.d(TAG, "设置月份：" + month + "   今天" + currentDay + "号, 是否为当前月：" + isCurrentMonth);
        calendar.setTime(month);
        dayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        //获取月历列表中第一天显示在第几列
        firstIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;//0代表周日，1代表周一・・・

        lineNum = 1;
        // Example: a 31-day month whose 1st is Friday (firstIndex 5) has 2 days in row 1; num 29
        // drops to 22, 15, 8, 1, giving 5 rows; the leftover 1 adds a sixth row with lastLineNum
        // 1.
        firstLineNum = 7 - firstIndex;//第一行有几个日期
        lastLineNum = 0;
        int num = this.dayOfMonth - firstLineNum;
        // The loop stops at num 7 or less, so a final full week becomes the last row with
        // lastLineNum 7 instead of adding an empty row.
        while (num > 7) {
            lineNum = lineNum + 1;
            num = num - 7;
        }
        if (num > 0) {
            lineNum = lineNum + 1;
            lastLineNum = num;
        }
    }

    /**
     * 方法功能描述：日期显示初始化设置，指定月份
     *
     * @param str      月份字符串
     * @param selecDat 选中日期
     */
    private void setAppointMonth(String str, Date selecDat) {
        // Unlike setMonth, the given date is selected in any month; mToDay still comes from today,
        // so the future-day limit in setSelectedDay keeps working.
        month = str2Date(str);
        lastSelectDay = 0;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selecDat);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        todayWeekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        mToDay = today.get(Calendar.DAY_OF_MONTH);
        Date date = str2Date(getMonthStr(new Date()));
        selectDay = currentDay;
        if (date.getTime() == month.getTime()) {//当前月份
            isCurrentMonth = true;
        } else {
            isCurrentMonth = false;
        }
        Log.d(TAG, "设置月份：" + month + "   今天" + currentDay + "号, 是否为当前月：" + isCurrentMonth);
        calendar.setTime(month);
        dayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        firstIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        lineNum = 1;
        firstLineNum = 7 - firstIndex;//第一行有几个日期
        lastLineNum = 0;
        int num = this.dayOfMonth - firstLineNum;
        while (num > 7) {
            lineNum = lineNum + 1;
            num = num - 7;
        }
        if (num > 0) {
            lineNum = lineNum + 1;
            lastLineNum = num;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //控件宽度除以星期天数
        columnWidth = MeasureSpec.getSize(widthMeasureSpec) / 7;
        // Height is title, header, all day rows, then mSelectRadius plus 20 px below the last row;
        // it depends on lineNum, which changes with the month.
        int height = (int) (titleHeight + weekHeight + lineNum * oneHeight + mSelectRadius + 20);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), //
                widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // drawMonth also stores the arrow positions that onTouchEvent hit-tests, so taps on the
        // arrows only line up after the first draw.
        drawMonth(canvas);
        drawWeek(canvas);
        drawDayAndPre(canvas);
    }

    /*********************************************开始Draw************************************************************/
    private int rowLStart;//左箭头
    private int rowWidth;
    private int rowRStart;//右箭头
    //绘制月标题
    private void drawMonth(Canvas canvas) {
        mPaint.setTextSize(mTextSizeMonth);
        mPaint.setColor(mTextColorMonth);
        // The "yyyy年MM月" form from getMonthStr becomes "yyyy-MM" for display.
        String monthStr = getMonthStr(month).replace("年", "-").replace("月", "");
        float width1 = getFontlength(mPaint, monthStr);//月标题长度
        float width = getWidth();//控件长度
        float monthSta = (width - width1) / 2;//月标题起始位置
        canvas.drawText(monthStr, monthSta, mMonthSpac + getFontLeading(mPaint), mPaint);
        //绘制箭头
        Bitmap bitmap0 = BitmapFactory.decodeResource(getResources(), mMonthRowL);
        Matrix matrix0 = new Matrix();
        // The same minimum ratio is used for both axes, keeping the aspect ratio with the longer
        // side equal to leftSize. Example: a 40x60 image with leftSize 20 scales by 1/3 to about
        // 13x20.
        float scaleWidth = Math.min(leftSize / bitmap0.getWidth(), leftSize / bitmap0.getHeight());
        float scaleHeight = Math.min(leftSize / bitmap0.getWidth(), leftSize / bitmap0.getHeight());
        matrix0.postScale(scaleWidth, scaleHeight);
        Bitmap leftBitmap = Bitmap.createBitmap(bitmap0, 0, 0, bitmap0.getWidth(), bitmap0.getHeight(), matrix0, true);
        int bWidth0 = leftBitmap.getHeight();
        rowWidth = leftBitmap.getWidth();
        // rowLStart, rowWidth and rowRStart stay 0 until the first draw.
        rowLStart = (int) (monthSta - mMonthRowSpac - rowWidth);
        Log.e(TAG, "drawMonth: " + (titleHeight - bWidth0) / 2);
        // Both arrows are centered vertically in the title band using the left bitmap's height.
        canvas.drawBitmap(leftBitmap, rowLStart, (titleHeight - bWidth0) / 2, new Paint());

        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), mMonthRowR);
        Matrix matrix1 = new Matrix();
        float scaleWidth1 = Math.min(leftSize / bitmap1.getWidth(), leftSize / bitmap1.getHeight());
        float scaleHeight1 = Math.min(leftSize / bitmap1.getWidth(), leftSize / bitmap1.getHeight());

        matrix1.postScale(scaleWidth1, scaleHeight1);
        Bitmap rightBitmap = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix1, true);
        // rowRStart is where the title text ends; the right arrow itself is drawn mMonthRowSpac
        // further right.
        rowRStart = (int) (monthSta + width1);
        canvas.drawBitmap(rightBitmap, rowRStart + mMonthRowSpac, (titleHeight - bWidth0) / 2, new Paint());
    }
    //绘制星期标题

    private void drawWeek(Canvas canvas) {
        mPaint.setTextSize(mTextSizeWeek);
        for (int i = 0; i < WEEK_STR.length; i++) {
            mPaint.setColor(mTextColorWeek);
            //计算文字位置
            int strLen = (int) getFontlength(mPaint, WEEK_STR[i]); //字符串长度
            int space = (columnWidth - strLen) / 2;
            // Adding leading minus ascent to titleHeight places the top of the label text at the
            // bottom of the title band.
            canvas.drawText(WEEK_STR[i], columnWidth * i + space, titleHeight + getFontLeading(mPaint), mPaint);
        }
    }

    private void drawDayAndPre(Canvas canvas) {
        // Top of the current row; it starts below the weekday header and grows by oneHeight for
        // each later row.
        float mOneHeight = titleHeight + weekHeight;
        for (int i = 0; i < lineNum; i++) {
            // Row 0 starts at column firstIndex with day 1; later rows start at column 0 after
            // firstLineNum + (i-1)*7 earlier days. Example: firstLineNum 2 and i = 3 give from =
            // 16, so that row begins with day 17.
            if (i == 0) {
                lineNumber = 1;
                drawDayAndPre(canvas, mOneHeight, firstLineNum, 0, firstIndex);
            } else if (i == lineNum - 1) {
                lineNumber = 3;
                mOneHeight += oneHeight;
                drawDayAndPre(canvas, mOneHeight, lastLineNum, firstLineNum + (i - 1) * 7, 0);
            } else {
                lineNumber = 2;
                mOneHeight += oneHeight;
                drawDayAndPre(canvas, mOneHeight, 7, firstLineNum + (i - 1) * 7, 0);
            }
        }
    }

    /**
     * i1 is how many cells to draw, from is how many days precede this row (cell k shows day
     * from+k+1), and end is the column of the first cell.
     */
    private void drawDayAndPre(Canvas canvas, float drawayHeight, int i1, int from, int end) {
        float dtextY = drawayHeight + mLineSpac + getFontLeading(mPaint);
        int preCNum = 0;//记录当月累计数量是几月几日的序号
        for (int k = 0; k < i1; k++) {
            int mtoday = from + k + 1;
            if (mToDay > mtoday && isCurrentMonth) {
                bgPaint.setColor(grayDay);
            } else {
                if (intList.size() != 0) {
                    for (int i = 0; i < intList.size(); i++) {
                        if (intList.get(i).day == mtoday) {
                            bgPaint.setColor(getResources().getColor(R.color.attend_work_color));
                            break;
                        } else if (mToDay == mtoday && isCurrentMonth) {
                            bgPaint.setColor(getResources().getColor(R.color.text_color_red_fa7251_two));
                        } else if (i == intList.size() - 1) {
                            bgPaint.setColor(Color.WHITE);
                        }
                    }
                } else {
                    bgPaint.setColor(Color.WHITE);
                }
            }

            mPaint.setTextSize(mTextSizeDay);
            mPaint.setColor(mTextColorDay);
            //数字居中
            String dayStr = (mtoday) + "";
            int strLen = (int) getFontlength(mPaint, dayStr);
            int space = (columnWidth - strLen) / 2;
            canvas.drawText(dayStr, columnWidth * (end + k) + space, dtextY, mPaint);
            //下方文字居中
            preCNum = mtoday;
            mPaint.setTextSize(mTextSizePre);
            mPaint.setColor(mTextColorDay);
            // num is 0 for days 1, 16 and 31.
            int num = (mtoday - 1) % 15;
            // The future-day test comes first. Example: in the current month with today the 10th,
            // day 16 shows 未开始 rather than 运行中; in any other month it shows 运行中.
            if (mToDay < mtoday && isCurrentMonth) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawText("未开始", columnWidth * (end + k) + (columnWidth - (int) getFontlength(mPaint, "未开始")) / 2, dtextY + preHeight + mTextSpac, mPaint);
            } else if (mtoday == 1) {
                canvas.drawText("休假", columnWidth * (end + k) + (columnWidth - (int) getFontlength(mPaint, "休假")) / 2, dtextY + preHeight + mTextSpac, mPaint);
            } else if (num == 0) {
                canvas.drawText("运行中", columnWidth * (end + k) + (columnWidth - (int) getFontlength(mPaint, "运行中")) / 2, dtextY + preHeight + mTextSpac, mPaint);
            } else {
                String preStr = preCNum + "";
                canvas.drawText(preStr, columnWidth * (end + k) + (columnWidth - (int) getFontlength(mPaint, preStr)) / 2, dtextY + preHeight + mTextSpac, mPaint);
            }

            // Today gets an outlined ring only while the displayed month is the current month.
            if (mToDay == mtoday && isCurrentMonth) {
                if (!(selectDay > dayOfMonth)) {
                    Paint p = new Paint();
                    p.setColor(getResources().getColor(R.color.text_color_red_fa7251_two));
                    p.setStyle(Paint.Style.STROKE);
                    p.setAntiAlias(true);
                    p.setStrokeWidth(2);
                    // The ring is centered between the number and the sub-label; radius
                    // columnWidth/2 - 3 leaves a 6 px gap between rings in neighbouring columns.
                    canvas.drawCircle(columnWidth * (end + k) + columnWidth / 2, (dtextY + preHeight + mTextSpac) - mLineSpac - mTextSpac / 2, columnWidth / 2 - 3, p);
                }
            }

            //选中
            if (mtoday == selectDay) {
                if (selectDay > dayOfMonth) {
                    //选中的日期超过了最大日期
                } else {
                    //绘制选中背景
                    bgPaint.setShader(new RadialGradient(columnWidth * (end + k) + columnWidth / 2,
                        (dtextY + preHeight + mTextSpac),
                        mSelectRadius, mSelectTextColor,
                        mSelectAssistColor, Shader.TileMode.CLAMP));

                    bgPaint.setColor(mSelectTextColor);
                    // The selected day is filled white when it appears in intList, otherwise with
                    // mSelectTextColor.
                    if (intList.size() != 0) {
                        for (int i = 0; i < intList.size(); i++) {
                            if (intList.get(i).day == mtoday) {
                                bgPaint.setColor(Color.WHITE);
                                break;
                            } else if (i == intList.size() - 1) {
                                bgPaint.setColor(mSelectTextColor);
                            }
                        }
                    } else {
                        bgPaint.setColor(mSelectTextColor);
                    }

                    canvas.drawCircle(columnWidth * (end + k) + columnWidth / 2,
                        (dtextY + preHeight + mTextSpac) - mLineSpac - mTextSpac / 2,
                        columnWidth / 2 - 3,
                        bgPaint);
                    // The fill covers the number drawn earlier, so the number is drawn again on
                    // top with the day size and colour restored.
                    mPaint.setTextSize(mTextSizeDay);
                    mPaint.setColor(mTextColorDay);
                    canvas.drawText(dayStr, columnWidth * (end + k) + space, dtextY, mPaint);
                }
            }
        }

        //绘制日期线条
        drawDateLine(canvas, i1, from, end, drawayHeight + columnWidth / 2 + mLineSpac / 2);
    }

    private void drawDateLine(Canvas canvas, int i1, int from, int end, float drawayHeight) {
        if (intList.size() == 0) {
            return;
        }

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(lineColor);
        // A round cap with stroke width 2*mSelectRadius turns a 0.1 px line into a dot of radius
        // mSelectRadius, and a longer line into a capsule.
        p.setStrokeWidth(mSelectRadius * 2);
        p.setStrokeCap(Paint.Cap.ROUND);
        if (intList.size() == 1) {
            for (int j = 0; j < i1; j++) {
                int mtoday = from + j + 1;
                if (intList.get(0).day == mtoday) {
                    // Adding half the stroke width cancels the radius, so afterX is the column
                    // center. Example: columnWidth 154 and column 3 give 3*154 + 77 = 539.
                    float afterX = columnWidth * (end + j) + columnWidth / 2 - mSelectRadius + p.getStrokeWidth() / 2;
                    canvas.drawLine(afterX, drawayHeight, (float) (afterX - 0.1), drawayHeight, p);
                    break;
                }
            }
            return;
        }

        boolean continuous = false;//是否连成一片
        int flag = -1;
        for (int i = 0; i < intList.size() - 1; i++) {
            if (flag == -1) {
                // The first difference sets the step. The data counts as "continuous" only if
                // the step is one day and every later gap matches it, and with exactly two
                // entries continuous stays false.
                flag = intList.get(i + 1).day - intList.get(i).day;
            } else {
                int j = intList.get(i + 1).day - intList.get(i).day;
                if (flag == j && flag == 1) {
                    continuous = true;
                } else {
                    continuous = false;
                    break;
                }
            }
        }

        // Example: days 3,4,5 give step 1 and a match, so they count as continuous; days 3,5,7
        // have step 2 and are not; days 3,4 fall through to the else branch, which still joins
        // them as neighbours.
        if (continuous) {//判断是否是连续的，是的话就把这段直接连起来
            float beforeX = 0;//连起来左边的起始位置
            int omtoday = 0;//连起来有线的最后一列
            boolean b = false;
            for (int i = 0; i < intList.size(); i++) {
                for (int j = 0; j < i1; j++) {
                    int mtoday = from + j + 1;
                    if (intList.get(i).day == mtoday) {
                        // beforeX 0 marks "no column found yet"; it takes the center of the first
                        // matching column in this row.
                        if (beforeX == 0) {
                            beforeX = columnWidth * (end + j) + columnWidth / 2 - mSelectRadius + p.getStrokeWidth() / 2;
                        }
                        // Ends as the column of the last matching day in this row.
                        omtoday = j;
                        b = true;
                    }
                }
            }

            if (b) {
                // This reduces to columnWidth*(end+omtoday) + columnWidth/2, the center of the
                // last matching column, so the capsule spans from the first match center to the
                // last in this row.
                float afterX = columnWidth * (end + omtoday + 1) - (columnWidth / 2 - mSelectRadius) - p.getStrokeWidth() / 2;
                canvas.drawLine(beforeX, drawayHeight, (float) (afterX - 0.1), drawayHeight, p);
            }
        } else {
            // Days that are not one run each get a dot; the loop after this joins dots that sit in
            // neighbouring columns.
            List<Integer> integerList = new ArrayList<>();
            for (int i = 0; i < intList.size(); i++) {
                for (int j = 0; j < i1; j++) {
                    int mtoday = from + j + 1;
                    if (intList.get(i).day == mtoday) {
                        float startX = columnWidth * (end + j) + columnWidth / 2 - mSelectRadius;
                        float afterX = startX + p.getStrokeWidth() / 2;
                        // Columns are collected in intList order, so only list neighbours are
                        // compared for adjacency.
                        integerList.add(j);
                        canvas.drawLine(afterX, drawayHeight, (float) (afterX - 0.1), drawayHeight, p);
                    }
                }
            }
            for (int i = 0; i < integerList.size() - 1; i++) {
                //相邻的两天之间连线
                if (Math.abs(integerList.get(i) - integerList.get(i + 1)) == 1) {
                    float startX = columnWidth * (end + integerList.get(i)) + columnWidth / 2 - mSelectRadius + p.getStrokeWidth() / 2;
                    float afterX = columnWidth * (end + integerList.get(i + 1)) + columnWidth / 2 - mSelectRadius + p.getStrokeWidth() / 2;
                    canvas.drawLine(startX, drawayHeight, (float) (afterX - 0.1), drawayHeight, p);
                }
            }
        }
    }
    /*********************************************结束Draw************************************************************/

    /*********************************************开始事件************************************************************/
    private String getMonthStr(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月");

        return dateFormat.format(date);
    }

    /**
     * Returns null when the text does not match "yyyy年MM月".
     */
    private Date str2Date(String str) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月");
        Date date = null;
        try {
            date = dateFormat.parse(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index, so multi-touch actions compare correctly.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP: {
                float upX = event.getX();
                float upY = event.getY();
                // Both differences are signed, so only rightward movement (against dayHeight) and
                // downward movement (against columnWidth) are bounded.
                if ((upX - downX) < dayHeight && (upY - downY) < columnWidth) {//认为是点击，而不是滑动
                    focusPoint.set(event.getX(), event.getY());
                    // The first call selects and redraws without reporting, and it sets
                    // responseWhenEnd; the second call sees that flag and reports onDayClick.
                    touchFocusMove(focusPoint, false);
                    touchFocusMove(focusPoint, true);//抬起：响应事件监听
                }
                // Title taps need both the press and the release inside the title band;
                // touchFocusMove ignores that band.
                if (downY <= titleHeight && upY <= titleHeight) {
                    Date dateTime = new Date();//当前系统时间
                    String currenTime = getMonthStr(dateTime);
                    dateTime = str2Date(currenTime);
                    // The left zone begins at rowLStart and reaches mMonthRowSpac into the title
                    // text. It is checked first, so it wins over the title zone.
                    if (upX >= rowLStart && upX < rowLStart + mMonthRowSpac * 2 + rowWidth) {
                        if (listener != null) {
                            listener.onLeftRowClick();
                        }
                    } else if (upX > rowRStart && upX < rowRStart + mMonthRowSpac * 2 + rowWidth) {
                        // Paging forward is offered only while the shown month is earlier than the
                        // current month.
                        if (((dateTime.getTime() > month.getTime())) && listener != null) {
                            listener.onRightRowClick();
                        }
                    } else if (upX > rowLStart && upX < rowRStart) {
                        if (listener != null) {
                            listener.onTitleClick(getMonthStr(month), month);
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                break;
        }
        // Returning true for every event keeps the view receiving the gesture through ACTION_UP.
        return true;
    }

    /**
     * 方法功能描述：计算触摸落点
     *
     * @param point 触摸坐标
     * @param flag  是否响应事件监听
     */
    public void touchFocusMove(PointF point, boolean flag) {
        if (point.y <= titleHeight) {
            return;
        }
        // Points between titleHeight and titleHeight + weekHeight fall in the weekday header.
        if (point.y > titleHeight + weekHeight) {
            touchDay(point, flag);
        } else {
            if (flag) {
                if (listener != null) {
                    // A partial column rounds up, giving a 1-based column, which is kept within
                    // 1 to 7.
                    int i = (int) point.x / columnWidth;
                    Log.e(TAG, "列宽：" + columnWidth + "  x坐标余数：" + (point.x / columnWidth));
                    // Example: columnWidth 100 and x 250 give i = 2 with remainder 0.5, so i
                    // becomes 3 and onWeekClick receives index 2.
                    float y = point.x / columnWidth - i;
                    if (y > 0) {
                        ++i;
                    }
                    if (i <= 0) {
                        i = 1;
                    }
                    if (i > 7) {
                        i = 7;
                    }
                    if (listener != null) {
                        listener.onWeekClick(i - 1, WEEK_STR[i - 1]);
                    }
                }
            }
        }
    }

    //touch落点是日期
    private void touchDay(PointF point, boolean flag) {
        // Bottom edge of row 1; each pass of the loop moves it down one row.
        float boomPoint = titleHeight + weekHeight + oneHeight;
        int lineNum = 1;//记录触摸点在第几行
        boolean isHere = false;
        // Example: title 100, header 50, rows 150: row 1 ends at 300, so y 400 falls in row 2,
        // whose bottom is 450. A point below the last row leaves isHere false.
        while (lineNum <= this.lineNum) {
            if (boomPoint >= point.y) {
                isHere = true;
                break;
            }
            boomPoint = boomPoint + oneHeight;
            lineNum = lineNum + 1;
        }

        if (isHere) {
            // Same rounding up and clamping to 1..7 as the weekday header, giving a 1-based
            // column.
            int lineSite = (int) point.x / columnWidth;//记录触摸点在第几个
            float k = point.x / columnWidth - lineSite;
            if (k > 0) {
                ++lineSite;
            }
            if (lineSite <= 0) {
                lineSite = 1;
            }
            if (lineSite > 7) {
                lineSite = 7;
            }
            if (lineNum == 1) {
                // With firstIndex 5, columns 1 to 5 are empty; column 6 is day 1.
                if (lineSite <= firstIndex) {
                    // Tapping an empty cell re-selects the current day with flag true, which
                    // clears responseWhenEnd, so the paired call reports no click.
                    setSelectedDay(selectDay, true);
                } else {
                    setSelectedDay(lineSite - firstIndex, flag);
                }
            } else if (lineNum == this.lineNum) {
                if (lineSite > lastLineNum) {
                    setSelectedDay(selectDay, true);
                } else {
                    // Example: firstLineNum 2, row 3, column 4 give 2 + 7 + 4 = 13.
                    setSelectedDay(firstLineNum + (lineNum - 2) * 7 + lineSite, flag);
                }
            } else {
                setSelectedDay(firstLineNum + (lineNum - 2) * 7 + lineSite, flag);
            }
        } else {//认为触摸的是空白
            setSelectedDay(selectDay, true);
        }
    }

    /**
     * 方法功能描述：选中日期
     *
     * @param day   日期
     * @param flag  事件是否结束
     */
    private void setSelectedDay(int day, boolean flag) {
        Log.w(TAG, "选中：" + day + "  事件是否结束" + flag);
        // Picking a day after today in the current month reports onDayFutureClick once, on
        // release, and keeps the previous selection.
        if (isCurrentMonth && day > mToDay) {//当前月只能选择不晚于今天的日期
            if (listener != null && flag) {
                listener.onDayFutureClick();
            }
        } else {
            this.selectDay = day;
            invalidate();
            // onDayClick needs a release, the armed responseWhenEnd, and a day different from the
            // last one reported.
            if (listener != null && flag && responseWhenEnd && lastSelectDay != selectDay) {
                lastSelectDay = selectDay;
                // The day is zero-padded: day 5 yields "yyyy-MM-05" for the shown month.
                listener.onDayClick(selectDay, new SimpleDateFormat("yyyy-MM-").format(month) + (selectDay < 10 ? "0" : "") + selectDay);
            }
            // A non-final call arms reporting for the following final call; a final call disarms
            // it.
            responseWhenEnd = !flag;//上次手势是否是抬起
        }
    }

    /**
     * Last day sent to onDayClick; reset to 0 whenever the month changes.
     */
    private int lastSelectDay;
    private boolean responseWhenEnd = false;

    @Override
    public void invalidate() {
        // Layout is requested along with the redraw because the measured height depends on
        // lineNum.
        requestLayout();
        super.invalidate();
    }
    /*********************************************结束事件************************************************************/

    //左右按钮让月份改变
    public String monthChange(int e) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(this.month);
        calendar.add(Calendar.MONTH, e);
        // e is a month offset, so -1 shows the previous month and a December plus 1 rolls into
        // January of the next year.
        setMonth(getMonthStr(calendar.getTime()));
        // Calendar months are 0-based, hence the +1; month is always a 1st, so the result ends in
        // "-1" with no padding.
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
    }

    /**
     * 方法功能描述：日期选中
     *
     * @param str 选中日期，格式 yyyy-MM-dd
     */
    public void monthAppoint(String str) {
        Calendar calendar = Calendar.getInstance();
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = dateFormat.parse(str);
            calendar.setTime(date);
            // Both the month and the day come from the same "yyyy-MM-dd" text; a parse failure is
            // caught, and the view state stays as it was.
            setAppointMonth(getMonthStr(calendar.getTime()), dateFormat.parse(str));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法功能描述：设置线条
     *
     * @param bean 需要绘制线条的日期
     */
    public void setDay(List<CalendarEntity> bean) {
        // The list reference itself is kept, so later changes to it show on the next draw; no
        // redraw is requested here.
        this.intList = bean;
    }

    /**
     * 方法功能描述：设置日期底部的点
     */
    public void setPoint(List<CalendarEntity> pointList) {
        // Stores the list and requests layout and redraw through the overridden invalidate.
        this.pointList = pointList;
        invalidate();
    }

    public void setCalendarClickListener(CalendarClickListener listener) {
        this.listener = listener;
    }

    public static float getFontlength(Paint paint, String str) {
        return paint.measureText(str);
    }

    //计算指定画笔的文字高度
    public static float getFontHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // ascent is negative, so this is the full height from the top of the tallest glyph to the
        // bottom of the lowest.
        return fontMetrics.descent - fontMetrics.ascent;
    }

    public static float getFontLeading(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Offset from the top of a text box to its baseline, plus the font's leading; adding it to
        // a top edge gives a baseline.
        return fontMetrics.leading - fontMetrics.ascent;
    }
}
