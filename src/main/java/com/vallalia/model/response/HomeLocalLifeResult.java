/*
 * Response read after a code scan: data carries a query string, browserType and method codes, and
 * a merchant detail URL. TAG holds the simple class name.
 */
package com.vallalia.model.response;

public class HomeLocalLifeResult extends BaseResult {

    private static final long serialVersionUID = 1L;
	public static final String TAG = HomeLocalLifeResult.class.getSimpleName();

    public static class HomeLocalLifeData implements BaseResult.BaseData {

        public static final long serialVersionUID = 1L;
        
        /**
         * 扫码后如果拐回去码钱需要的queryString
         */
        public String query;
        
        /**
         * 扫码后如果拐回去码钱需要的格式类别
         */
        public int browserType;
    	
        /**
         * 扫码后的方式,1:跳转h5,2,跳转海鲸:
         */
        public int method;
        
        /**
         * 商户详情url
         */
        public String url;
    }
    public HomeLocalLifeData data;
}
