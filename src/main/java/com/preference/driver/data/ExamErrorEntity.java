/*
 * Serializable exam question with its list of answer options. Each option carries its text,
 * whether it is correct, whether the user has answered it, and a question type.
 */
package com.preference.driver.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ExamErrorEntity implements Serializable{

	private static final long serialVersionUID = 1L;

	public static class ExamErrorItem implements Serializable
	{
		private static final long serialVersionUID = 1L;
		
		public String name;
		public boolean isRight;
		
		/**
		 * 标记是否已经作答，已经作答颜色修改
		 */
		public boolean selectedByUser;
		
		/**
		 * 1.判断题 2.单选题 3.多选题
		 */
		public int type;
	}
	
	public ArrayList<ExamErrorItem> answers;
	public String question;
}
