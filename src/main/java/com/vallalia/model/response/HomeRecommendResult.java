/*
 * Home page recommendations: data holds a list of items and can save itself to, load itself from
 * and clear one preferences entry, so the last list can be read back later. Items count as equal
 * by image URL alone, which lets hash-based collections merge entries that share an image.
 */
package com.vallalia.model.response;

import com.vallalia.utils.DataUtils;
import com.vallalia.utils.JsonParseable;

import java.util.ArrayList;

public class HomeRecommendResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    public HomeRecommendData data;

    public static class HomeRecommendData implements BaseResult.BaseData {
        private static final long serialVersionUID = 1L;
        /**
         * The capacity of 5 is only an initial size; the list grows past it.
         */
        public ArrayList<HomeRecommendItem> recList = new ArrayList<>(5);

        public void saveHistory() {
            DataUtils.putPreferences("HomeRecommendHistory", this);
        }

        public static void clearHistory() {
            DataUtils.removePreferences("HomeRecommendHistory");
        }

        /**
         * saveHistory, clearHistory and loadHistory share the key HomeRecommendHistory, and a
         * fresh empty HomeRecommendData is passed in as the fallback value.
         */
        public static HomeRecommendData loadHistory() {
            return DataUtils.getPreferences("HomeRecommendHistory", HomeRecommendData.class, new HomeRecommendData());
        }
    }

    public static class HomeRecommendItem implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public String name;
        public String id;
        public String imgUrl;

        public String toUrl;
        public String endTime;
        public int position;

        /**
         * The hash uses imgUrl only, which keeps it consistent with equals; a null imgUrl hashes
         * to 0.
         */
        @Override
		public int hashCode() {
			return imgUrl == null ? 0 : imgUrl.hashCode();
		}

		@Override
		public boolean equals(final Object o) {
        	boolean ret = false;
        	if (o instanceof HomeRecommendItem) {
        		final HomeRecommendItem item = (HomeRecommendItem) o;
        		// A null imgUrl is equal only to another item whose imgUrl is also null; name, id,
        		// toUrl and the other fields are ignored.
        		if (imgUrl == null) {
        			ret =  imgUrl == item.imgUrl;
        		} else {
					ret = imgUrl.equals(item.imgUrl);
				}
        	}
			return ret;
		}

	}

}
