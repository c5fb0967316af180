/*
 * Describes a result whose data holds a filename, url, container and domain as public fields;
 * getRealId returns null, so the item offers no id.
 */
package revision.driver.model.response;

import com.preference.driver.data.BaseData;
import com.preference.driver.data.response.BaseResult;

public class UpdResponse extends BaseResult {

    public Data data;

    public static class Data extends BaseData {
        public String filename;
        public String url;
        public String container;
        public String domain;
        @Override
        public String getRealId() {
            return null;
        }
    }
}
