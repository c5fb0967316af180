package com.ctrip.implus.kit.view.widget.popup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 指定windows在x轴的位置
 */
@Retention(RetentionPolicy.SOURCE)
public @interface XGravity {
  /**
   * 居中，windows与mateView的中心点在同一横坐标上
   */
  int CENTER = 0;
  /**
   * 居左，windows位于mateView的左边
   */
  int LEFT = 1;
  /**
   * 居右，windows位于mateView的右边
   */
  int RIGHT = 2;
  /**
   * 左对齐，windows的左边界和mateView的左边界在同一横坐标上
   */
  int ALIGN_LEFT = 3;
  /**
   * 右对齐，windows的右边界和mateView的右边界在同一横坐标上
   */
  int ALIGN_RIGHT = 4;
}
