/*
 * Holds the integer type values that Gson reads from the JSON field typeList, starting as an empty
 * list.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 类型值列表（JSON 字段 typeList）
 */
public class ConversationTypes {
    @SerializedName("typeList")
    private List<Integer> types = new ArrayList<>();

    public List<Integer> getTypes() {
        return types;
    }
}
