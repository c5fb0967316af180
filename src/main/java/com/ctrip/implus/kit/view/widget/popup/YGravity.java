package com.ctrip.implus.kit.view.widget.popup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 指定windows在y轴的位置
 */
@Retention(RetentionPolicy.SOURCE)
public @interface YGravity {
  /**
   * 居中，windows与mateView的中心点在同一纵坐标上
   */
  int CENTER = 0;
  /**
   * 居上，windows位于mateView的上边
   */
  int ABOVE = 1;
  /**
   * 居下，windows位于mateView的下边
   */
  int BELOW = 2;
  /**
   * 顶对齐，windows的上边界和mateView的上边界在同一纵坐标上
   */
  int ALIGN_TOP = 3;
  /**
   * 底对齐，windows的下边界和mateView的下边界在同一纵坐标上
   */
  int ALIGN_BOTTOM = 4;
}
