/*
 * Shows a paged month calendar in which each ViewPager page is a grid of the days of one month,
 * running from the month of minDate through the month of maxDate. The host wires the view in a set
 * order. After inflation, onFinishInflate finds the child views. The dates are then set, and
 * init(controller) reads the per-month day data and today's date, builds the pager adapter and
 * jumps to the current month. Swipes and the arrow buttons update the title and force the pages to
 * rebuild. A tap on a day records the selection in fields shared by every month grid and reports
 * it through the controller.
 */
package com.preference.driver.ui.views

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.preference.driver.R
import com.preference.driver.ViewIds
import com.preference.driver.data.response.FlowCardDetailResult
import com.preference.driver.tools.DateUtils
import com.preference.driver.tools.QLog
import com.preference.driver.ui.view.WrapContentViewPager
import com.vallalia.view.NoScrollGridView

import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

import kotlin.jvm.JvmOverloads

@Suppress("UNCHECKED_CAST")
class FlowCardCalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {
  /**
   * Found in onFinishInflate, so init must not run before inflation has finished.
   */
  private var mViewPager: WrapContentViewPager? = null
  /**
   * Set these before init, because CalendarAdapter reads them only once, when it is built.
   */
  var maxDate: Date? = null
  var minDate: Date? = null
  private var mLeftMonthBtn: ImageButton? = null
  private var mRightMonthBtn: ImageButton? = null
  private var mMonthTv: TextView? = null

  private var adapter: CalendarAdapter? = null
  private var mController: DatePickerController? = null
  /**
   * Day data per month, keyed by year and two-digit month joined by a dash; each list is read by
   * MyGridAdapter.
   */
  private var mYearMonthMap: Map<String, ArrayList<*>>? = null
  /**
   * Compared with each grid cell's date to pick its text colour and whether it is highlighted as
   * the current day.
   */
  private var currentDate: Date? = null
  private var mContext: Context? = null
  /**
   * One-based day of the month in selectedBean; 0 means nothing is selected.
   */
  private var selectedDay: Int = 0
  private var selectedBean: DateBean? = null

  init {
    mContext = context
  }

  class DateBean(internal val currentYear: Int, internal val currentMonth: Int)

  /**
   * Caches one GridView per page position, so a page that is destroyed and rebuilt reuses the same
   * grid and its adapter.
   */
  private val mViewMap = SparseArray<GridView>()

  private fun setCurrentSelectedDate(selectedBean: DateBean?, selectedDay: Int) {
    this.selectedBean = selectedBean
    this.selectedDay = selectedDay
  }

  /**
   * Number of whole months from minDate to currentDate, or page 0 if either bound is missing,
   * currentDate is outside the range, or DateUtils returns -1.
   */
  private val currentPagerItem: Int
    get() {
      if (minDate == null || maxDate == null || currentDate == null) {
        return 0
      }
      var resultCurrentIndex = 0
      if (currentDate!! >= minDate!! && currentDate!! <= maxDate!!) {
        if (DateUtils.getIntervalMonth(minDate!!, currentDate!!) != -1) {
          resultCurrentIndex = DateUtils.getIntervalMonth(minDate!!, currentDate!!)
        }
      }
      return resultCurrentIndex
    }

  /**
   * JvmName gives these non-null setters a JVM name that differs from the generated property
   * setter, which has the same parameter type.
   */
  @JvmName("setMaxDateNonNull")
  fun setMaxDate(maxDate: Date) {
    this.maxDate = maxDate
  }

  @JvmName("setMinDateNonNull")
  fun setMinDate(minDate: Date) {
    this.minDate = minDate
  }

  fun init(controller: DatePickerController) {
    this.mController = controller
    this.mYearMonthMap = controller.getDataSource()
    this.currentDate = controller.getCurrentDate()
    if (currentDate == null) {
      currentDate = DateUtils.getCurrentDate()
    }
    adapter = CalendarAdapter(mContext)
    mViewPager!!.adapter = adapter
    // ViewPager raises any limit below 1 up to 1, so the neighbouring pages are still kept.
    mViewPager!!.offscreenPageLimit = 0
    if (minDate != null) {
      mMonthTv!!.text = String.format("%s年%s月", DateUtils.getYear(minDate!!),
          DateUtils.leftPad(DateUtils.getMonth(minDate!!).toString(), 2, "0"))
    } else {
      mMonthTv!!.text = String.format("%s年%s月", DateUtils.getCurrentYear(),
          DateUtils.leftPad(DateUtils.getCurrentMonth().toString(), 2, "0"))
    }
    mViewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

      }

      override fun onPageSelected(position: Int) {
        mMonthTv!!.text = adapter!!.getPageTitle(position)
        mViewPager!!.updateLayoutHeight(position)
        mViewPager!!.adapter!!.notifyDataSetChanged()
      }

      override fun onPageScrollStateChanged(state: Int) {

      }
    })
    // The height is measured for page 0 first; then the pager jumps to the month of currentDate,
    // which fires onPageSelected.
    mViewPager!!.updateLayoutHeight(0)
    mViewPager!!.currentItem = currentPagerItem
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    val view = LayoutInflater.from(mContext).inflate(R.layout.flow_card_calendar_view, this, true)
    mViewPager = view.findViewById<View>(R.id.viewPager) as WrapContentViewPager
    mRightMonthBtn = view.findViewById<View>(R.id.right_month_btn) as ImageButton
    mMonthTv = view.findViewById<View>(R.id.month_tv) as TextView
    mLeftMonthBtn = view.findViewById<View>(R.id.left_month_btn) as ImageButton
    mLeftMonthBtn!!.setOnClickListener(this)
    mRightMonthBtn!!.setOnClickListener(this)
  }

  override fun onClick(v: View) {
    when (v.id) {
      R.id.left_month_btn -> {
        mViewPager!!.setCurrentItem(mViewPager!!.currentItem - 1, true)
      }
      R.id.right_month_btn -> {
        mViewPager!!.setCurrentItem(mViewPager!!.currentItem + 1, true)
      }
    }
  }

  /**
   * Lays out one month with blank leading cells, so that day 1 falls under its weekday in a week
   * that starts on Sunday.
   */
  inner class MyGridAdapter(val dateBean: DateBean) : BaseAdapter() {
    private var dayOfWeeks = 0
    private var mDayInfoList: ArrayList<FlowCardDetailResult.DriverFlowCardCalendar>? = null
    private val days: Int

    val dayInfoList: List<*>?
      get() = mDayInfoList

    init {
      if (mYearMonthMap != null) {
        mDayInfoList = mYearMonthMap!!.get(String.format("%s-%s", dateBean.currentYear,
            DateUtils.leftPad("" + dateBean.currentMonth, 2, "0"))) as ArrayList<FlowCardDetailResult.DriverFlowCardCalendar>?
      }
      // Day 0 rolls back to the last day of the previous month. Its DAY_OF_WEEK (Sunday 1 to
      // Saturday 7) equals the number of blank cells before day 1. For example, a previous month
      // that ends on Tuesday (3) gives 3 blanks, and one that ends on Saturday gives 0.
      val calendar = GregorianCalendar(dateBean.currentYear, dateBean.currentMonth - 1, 0)
      days = DateUtils.getDaysOfMonth(dateBean.currentYear, dateBean.currentMonth)
      dayOfWeeks = calendar.get(Calendar.DAY_OF_WEEK)
      if (dayOfWeeks == 7) {
        dayOfWeeks = 0
      }
    }

    override fun getCount(): Int {
      return days + dayOfWeeks
    }

    /**
     * Returns -1 for a blank cell, otherwise the zero-based day index. For example, with 3 blanks,
     * position 3 gives 0, which is shown as day 1.
     */
    override fun getItem(position: Int): Any {
      if (position < dayOfWeeks) {
        return -1
      }
      return position - dayOfWeeks
    }

    override fun getItemId(position: Int): Long {
      return 0
    }

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
      var view = convertView
      val holder: GridViewHolder
      if (view == null) {
        view = LayoutInflater.from(mContext).inflate(R.layout.flow_card_calendar_item, viewGroup, false)
        holder = GridViewHolder()
        holder.mDayLayout = view!!.findViewById<View>(R.id.day_layout) as FrameLayout
        holder.mTextView = view.findViewById<View>(R.id.day_tv) as TextView
        holder.mFlagView = view.findViewById<View>(R.id.flag_view) as ImageView
        view.tag = holder
      } else {
        holder = view.tag as GridViewHolder
      }
      val day = getItem(position) as Int
      if (day == -1) {
        holder.mDayLayout!!.visibility = View.GONE
        holder.mTextView!!.text = ""
        holder.mFlagView!!.visibility = View.GONE
      } else {
        holder.mDayLayout!!.visibility = View.VISIBLE
        holder.mTextView!!.text = (day + 1).toString() + ""
        // Builds the cell's date as zero-padded year-month-day for DateUtils.getDate.
        // Date.compareTo returns -1, 0 or 1, so each cell matches exactly one of the colour
        // branches below.
        val calendarKey = String.format("%s-%s-%s", "" + dateBean.currentYear,
            DateUtils.leftPad("" + dateBean.currentMonth, 2, "0"),
            DateUtils.leftPad("" + (day + 1), 2, "0"))
        val calendarDate = DateUtils.getDate(calendarKey)!!
        val nowDate = currentDate
        if (calendarDate.compareTo(nowDate) == -1) {
          holder.mTextView!!.setTextColor(ContextCompat.getColor(mContext!!, R.color.common_grey_dark))
        } else if (calendarDate.compareTo(nowDate) == 0) {
          holder.mTextView!!.setTextColor(ContextCompat.getColor(mContext!!, R.color.full_white_color))
        } else if (calendarDate.compareTo(nowDate) == 1) {
          holder.mTextView!!.setTextColor(ContextCompat.getColor(mContext!!, R.color.common_black))
        }
        val selectedDate = selectedBean
        // The current-day dot wins over the selection dot. The selection dot needs the year, the
        // month and the one-based day all to match.
        if (calendarDate.compareTo(nowDate) == 0) {
          holder.mDayLayout!!.setBackgroundResource(R.drawable.blue_dot)
        } else if (selectedDate != null && selectedDay != 0 && dateBean.currentYear == selectedDate.currentYear && dateBean.currentMonth == selectedDate.currentMonth && day + 1 == selectedDay) {
          holder.mDayLayout!!.setBackgroundResource(R.drawable.gray_dot)
        } else {
          holder.mDayLayout!!.setBackgroundResource(R.drawable.bg_translate)
        }
        val dayInfoList = mDayInfoList
        // Flags appear only when the month's list has exactly one entry per day, because the list
        // is indexed by the zero-based day. A status other than 1, 2 or 3 leaves the recycled
        // cell's previous background colour.
        if (dayInfoList != null && dayInfoList.size > 0 && dayInfoList.size == days) {
          holder.mFlagView!!.visibility = View.VISIBLE
          val dayInfo = dayInfoList[day]
          when (dayInfo.status) {
            1 -> holder.mFlagView!!.setBackgroundColor(Color.parseColor("#EAEAEA"))
            2 -> holder.mFlagView!!.setBackgroundColor(Color.parseColor("#A6CDFA"))
            3 -> holder.mFlagView!!.setBackgroundColor(Color.parseColor("#4A90E2"))
          }
        } else {
          holder.mFlagView!!.visibility = View.GONE
        }
      }
      return view!!
    }

    /**
     * Reloads this month's list from the shared map before redrawing, so that data replaced in the
     * map for this key shows up.
     */
    fun refresh() {
      if (mYearMonthMap != null) {
        mDayInfoList = mYearMonthMap!!.get(String.format("%s-%s", dateBean.currentYear,
            DateUtils.leftPad("" + dateBean.currentMonth, 2, "0"))) as ArrayList<FlowCardDetailResult.DriverFlowCardCalendar>?
      }
      notifyDataSetChanged()
    }
  }

  inner class CalendarAdapter(context: Context?) : PagerAdapter(), AdapterView.OnItemClickListener {
    /**
     * These defaults describe the current year, used when no minDate or maxDate is set. The months
     * are zero-based here, unlike the one-based months that DateUtils returns.
     */
    private val MONTHS_IN_YEAR = 12
    private val calendar = Calendar.getInstance()
    private var startYear:Int ?=calendar.get(Calendar.YEAR)
    private var lastMonth: Int?=(calendar.get(Calendar.MONTH) - 1) % MONTHS_IN_YEAR
    private var firstMonth:Int?=calendar.get(Calendar.MONTH)

    private val inflater: LayoutInflater
    private var mChildCount = 0

    init {
      inflater = LayoutInflater.from(context)
      mContext = context
      if (maxDate != null) {
        lastMonth= DateUtils.getMonth(maxDate!!) - 1
      }
      if (minDate != null) {
        startYear = DateUtils.getYear(minDate!!)
        firstMonth = DateUtils.getMonth(minDate!!) - 1
      }
    }

    /**
     * Maps a page to a year and month. For example, with firstMonth 10 and position 3, the year is
     * startYear + (10+3)/12 + 3/12 = startYear + 1, and the month is (13 % 12) + 1 = 2.
     */
    override fun getPageTitle(position: Int): CharSequence {
      return String.format("%s年%s月",
          startYear!!+(firstMonth!! + (position % MONTHS_IN_YEAR)) / MONTHS_IN_YEAR + position / MONTHS_IN_YEAR,
          DateUtils.leftPad("" + ((firstMonth!! + (position % MONTHS_IN_YEAR)) % MONTHS_IN_YEAR + 1), 2, "0")) // 返回标题
    }

    /**
     * Counts the months of the covered years, then trims the months before firstMonth and after
     * lastMonth. For example, in a single year with firstMonth 2 and lastMonth 7, the count is 12
     * - 2 - 4 = 6 pages, one for each month from the third to the eighth.
     */
    override fun getCount(): Int {
      val minYear = if (minDate != null) DateUtils.getYear(minDate!!) else calendar.get(Calendar.YEAR)
      val maxYear = if (maxDate != null) DateUtils.getYear(maxDate!!) else calendar.get(Calendar.YEAR)
      var count = (1 + maxYear - minYear) * MONTHS_IN_YEAR
      if (firstMonth == null || firstMonth != -1) {
        count -= firstMonth!!
      }
      // lastMonth is -1 only when it keeps its default in January and no maxDate was set; the whole
      // current year is then trimmed, so the pager ends at the previous December.
      if (lastMonth != null) {
        count -= MONTHS_IN_YEAR - lastMonth!! - 1
      }
      return count
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
      var gridView = mViewMap.get(position)
      if (gridView == null) {
        gridView = inflater.inflate(R.layout.calendar_month_pager_layout, container, false) as NoScrollGridView
        mViewMap.put(position, gridView)
      }
      mViewPager!!.setObjectForPosition(gridView, position)
      // This bean is used only when the cached grid has no adapter yet. A reused grid keeps the
      // month it was first given.
      val dateBean = DateBean(startYear!!+(firstMonth!! + (position % MONTHS_IN_YEAR)) / MONTHS_IN_YEAR + position / MONTHS_IN_YEAR, (firstMonth!! + (position % MONTHS_IN_YEAR)) % MONTHS_IN_YEAR + 1)
      gridView.onItemClickListener = this
      if (gridView.adapter == null) {
        gridView.adapter = MyGridAdapter(dateBean)
      }
      container.addView(gridView)
      QLog.log(QLog.LogTag.dxf, "instantiateItem | position = $position, viewPager.currentItem = ${findViewById<WrapContentViewPager>(ViewIds.Id.viewPager)!!.currentItem}")
      return gridView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
      val view = obj as View
      container.removeView(view)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
      return view == obj
    }

    /**
     * Blank cells (-1) are ignored. Only the tapped month's grid is refreshed at once; other grids
     * show the new selection the next time they are redrawn.
     */
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
      val gridAdapter = parent.adapter as MyGridAdapter
      val day: Int = gridAdapter.getItem(position) as Int
      if (day != -1) {
        val selectedBean = gridAdapter.dateBean
        setCurrentSelectedDate(selectedBean, day + 1)
        gridAdapter.refresh()
        gridAdapter.dayInfoList
        if (mController != null) {
          mController!!.onDayOfMonthSelected(selectedBean.currentYear, selectedBean.currentMonth, day + 1)
        }
      }
    }

    /**
     * Records the page count so that getItemPosition can answer POSITION_NONE that many times.
     */
    override fun notifyDataSetChanged() {
      mChildCount = count
      super.notifyDataSetChanged()
    }

    /**
     * POSITION_NONE makes the ViewPager destroy and re-instantiate each live page after a notify,
     * which re-adds the cached grids. Once the counter runs out, the default answer is returned.
     */
    override fun getItemPosition(obj: Any): Int {
      if (mChildCount > 0) {
        mChildCount--
        return PagerAdapter.POSITION_NONE
      }
      return super.getItemPosition(obj)
    }

  }

  /**
   * Holds one grid cell's child views in the cell's tag, so that recycled cells skip findViewById.
   */
  class GridViewHolder {
    var mTextView: TextView? = null
    var mDayLayout: FrameLayout? = null
    var mFlagView: ImageView? = null
  }

  /**
   * Of these callbacks, this view calls only getDataSource, getCurrentDate and
   * onDayOfMonthSelected, which receives a one-based month and day.
   */
  interface DatePickerController {
    fun onFreshData(calendarDate: String)

    fun onDayOfMonthSelected(year: Int, month: Int, day: Int)

    fun onDayOfMonthAndDataSelected(year: Int, month: Int, day: Int, dayInfoList: List<*>)

    fun getCurrentDate(): Date?

    fun getDataSource(): Map<String, ArrayList<*>>

    fun showOtherFields(date: Any,  view: View, gridItemYear: Int, gridItemMonth: Int, gridItemDay: Int)
  }
}
