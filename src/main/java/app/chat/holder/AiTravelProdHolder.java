/*
 * Shows an AI travel-product custom message as a single-row RecyclerView. bindCustomMessage parses
 * the content JSON and maps its "ext" object onto AITravelProds with fastjson. On any failure or
 * an empty product list, it hides the list, divider and "more" view. Otherwise showProducts cuts
 * the list down to the first product and installs a fresh adapter and layout manager. The parsed
 * JSON, ext, action and products live in fields that each bind overwrites.
 */
package app.chat.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import app.chat.adapter.AITravelProdAdapter;
import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.model.AITravelProd;
import com.ctrip.implus.kit.model.AITravelProds;
import com.ctrip.implus.kit.view.widget.FixedLinearLayoutManager;
import com.ctrip.implus.kit.view.widget.IMTextView;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.ctrip.implus.lib.utils.CollectionUtils;

import java.util.Arrays;
import java.util.List;

public class AiTravelProdHolder extends BaseMessageViewHolder<MessageContent> {
    private View travelProdLayout;
    private RecyclerView prodList;
    private View prodsDivider;
    private IMTextView prodsMore;
    private JSONObject messageJson;
    private JSONObject extJson;
    private AITravelProds travelProds;
    private String action;

    public AiTravelProdHolder(Context context, boolean right) {
        super(context, right);
        travelProdLayout = itemView.findViewById(ChatRes.IdRes.ai_travel_prod_layout);
        prodList = (RecyclerView)itemView.findViewById(ChatRes.IdRes.prod_list);
        prodsDivider = itemView.findViewById(ChatRes.IdRes.prods_divider);
        prodsMore = (IMTextView)itemView.findViewById(ChatRes.IdRes.prods_more);

        travelProdLayout.setOnLongClickListener(longClickListener);
    }

    /**
     * Changes the passed list in place: after clear and add it holds only element 0. For example,
     * three products become one, and travelProds.prodList shrinks with it.
     */
    private void showProducts(List<AITravelProd> prodList) {
        if(CollectionUtils.isEmpty(prodList)) {
            return;
        }
        //只展示第一个产品
        AITravelProd travelProd = prodList.get(0);
        prodList.clear();
        prodList.add(travelProd);
        // Visibility is restored because an earlier bind on this recycled holder may have set it
        // to GONE.
        this.prodList.setVisibility(View.VISIBLE);
        // A new adapter and layout manager are created on every bind rather than reused.
        AITravelProdAdapter adapter = new AITravelProdAdapter(context);
        this.prodList.setAdapter(adapter);
        FixedLinearLayoutManager layoutManager = new FixedLinearLayoutManager(context);
        this.prodList.setLayoutManager(layoutManager);
        adapter.setData(prodList);
    }

    @Override
    public List<ChatMessageManager.PopActions> getPopActions() {
        return Arrays.asList(ChatMessageManager.PopActions.DELETE);
    }

    public void bindCustomMessage(Message msg, CustomMessage customMessage, Conversation conversation, List<GroupMember> members) {
        super.onBindMessage(msg, customMessage, conversation, members);
        try {
            // A failure anywhere here, such as a null parse result making getJSONObject throw, is
            // caught, and travelProds becomes null so the hide path below runs.
            messageJson = JSON.parseObject(customMessage.getContent());
            extJson = messageJson.getJSONObject("ext");
            action = messageJson.getString("action");
            travelProds = JSON.toJavaObject(extJson, AITravelProds.class);
        }catch (Exception e) {
            travelProds = null;
            e.printStackTrace();
        }
        if(travelProds == null || CollectionUtils.isEmpty(travelProds.prodList)) {
            prodList.setVisibility(View.GONE);
            prodsDivider.setVisibility(View.GONE);
            prodsMore.setVisibility(View.GONE);
            return;
        }
        showProducts(travelProds.prodList);
        // The divider and "more" view stay hidden on the success path too.
        prodsDivider.setVisibility(View.GONE);
        prodsMore.setVisibility(View.GONE);
    }

    @Override
    public void onBindMessage(Message msg, MessageContent content, Conversation conversation, List<GroupMember> members) {
        bindCustomMessage(msg, (CustomMessage) content, conversation, members);
    }

    @Override
    public int getContentLayout() {
        return isRight ? ChatRes.LayoutRes.imkit_chat_item_ai_travel_prod_right :
                ChatRes.LayoutRes.imkit_chat_item_ai_travel_prod_left;
    }
}
