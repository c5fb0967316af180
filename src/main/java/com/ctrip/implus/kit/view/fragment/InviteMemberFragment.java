/*
 * Shows contacts that can be invited into a conversation, with search, filtering by chat status,
 * work status and job info, multi-selection and a confirm step. A second mode pre-selects group
 * members and uses them to start a new conversation. The presenter loads the data and calls back
 * showMembersInfo, which fills the adapter on the UI thread. Adapter clicks toggle entries in the
 * static selection lists. The selection, filters, keyword and skill-group argument are static, so
 * every instance shares them, including nested instances opened for a skill group; clearSelection
 * resets all of them except the skill-group argument. Instances must come from a factory, because
 * createPresenter reads the arguments bundle without a null check.
 */
package com.ctrip.implus.kit.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ctrip.implus.kit.contract.InviteMemberContract;
import com.ctrip.implus.kit.events.MemberOperationEvent;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.presenter.InviteMemberPresenter;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.IMTextUtils;
import com.ctrip.implus.kit.utils.InputMethodUtils;
import com.ctrip.implus.kit.view.widget.RecyclerViewDecoration;
import com.ctrip.implus.kit.view.widget.customrecyclerview.CustomRecyclerView;
import com.ctrip.implus.kit.view.widget.customrecyclerview.OnRecyclerViewItemClickListener;
import com.ctrip.implus.kit.view.widget.customrecyclerview.OnRecyclerViewRefreshListener;
import com.ctrip.implus.kit.view.widget.dialog.InviteSelectedDialog;
import com.ctrip.implus.kit.view.widget.dialog.WorkScheduleShowDialog;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.InviteContact;
import com.ctrip.implus.lib.network.model.SkillGroup;
import com.ctrip.implus.lib.network.model.WorkingScheduleInfo;
import com.ctrip.implus.lib.sdkenum.AgentState;
import com.ctrip.implus.lib.sdkenum.AgentWorkStatus;
import com.ctrip.implus.lib.sdkenum.JobInfoType;
import com.ctrip.implus.lib.sdkenum.FilterType;
import com.ctrip.implus.lib.utils.ThreadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Strings;

import app.chat.adapter.InviteContactAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view and handles its own clicks, the adapter's invite and work-status
 * actions, the list's load-more and refresh callbacks, and item clicks.
 */
public class InviteMemberFragment extends MVPBaseFragment<InviteMemberContract.IInviteMemberPresenter, InviteMemberContract.IInviteMemberView> implements InviteMemberContract.IInviteMemberView,
        View.OnClickListener, InviteContactAdapter.InviteActionListener, OnRecyclerViewRefreshListener, OnRecyclerViewItemClickListener<InviteContact> {

    /**
     * Passed to every PatchProxy.proxy call in this class. When the proxy result reports
     * isSupported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Selected contacts shared by all instances. onInviteMemberClick toggles them, group-member
     * mode fills them, and both the list adapter and the selected dialog read them.
     */
    public static List<InviteContact> selectedInviteContacts = new ArrayList<>();
    /**
     * Selected contact ids, kept beside selectedInviteContacts but only for contacts with a
     * non-empty id. The "selected people" count and the confirm step use this list.
     */
    public static List<String> selectedMemberIds = new ArrayList<>();
    /**
     * The three filter lists are edited by toggleFilterTag and emptied by resetFilters and
     * clearSelection. Being static, they outlive a view and restore tag highlighting the next time
     * the panel opens.
     */
    private static List<AgentState> selectedAgentStates = new ArrayList<>();
    private static List<AgentWorkStatus> selectedAgentWorkStatuses = new ArrayList<>();
    private static List<JobInfoType> selectedJobInfoTypes = new ArrayList<>();
    /**
     * The last search text. It is restored into the search box when the view is rebuilt, and
     * clearSelection sets it to "".
     */
    private static String searchKeyword;
    /**
     * Holds the skill group from the most recent two-argument newInstance call, not one per
     * instance. generateTag reads it.
     */
    private static SkillGroup skillGroupArg;
    private CustomRecyclerView recyclerView;
    private InviteContactAdapter adapter;
    private LinearLayout searchContainer, chatStatusContainer, workStatusContainer, jobInfoContainer;
    private ImageView inviteSearchButton, filterRedDot;
    private EditText searchEditText;
    private RelativeLayout commonTitleLayout, searchFilterLayout;
    private TextView selectedNumberText;
    /**
     * The position of each label is the index that addFilterTags and toggleFilterTag map to an
     * enum value, so the order of the labels matters.
     */
    private List<String> chatStatusLabels, workStatusLabels, jobInfoLabels;
    private Conversation conversation;      //原始会话信息
    private SkillGroup skillGroup;
    /**
     * Set to true only by the one-argument factory. When true, the search and filter views are
     * never initialized.
     */
    private boolean selectGroupMemberMode = false;
    /**
     * A copy of the group members received in group-member mode. showSelectedDialog hands it to
     * the dialog's adapter.
     */
    private List<GroupMember> groupMembers = new ArrayList<>();

    /**
     * Factory for the nested list of one skill group. It records the group both in the static
     * field and in the arguments bundle.
     */
    public static InviteMemberFragment newInstance(Conversation conversation, SkillGroup skillGroup) {

        Bundle bundle;

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{conversation, skillGroup}, null, changeQuickRedirect, true, 2541, new Class[]{Conversation.class, SkillGroup.class});
        if (proxyResult.isSupported) {
            return (InviteMemberFragment) proxyResult.result;
        }

        // Written before the fragment exists, so the static field already holds this group when
        // the new fragment builds its tag.
        skillGroupArg = skillGroup;
        bundle = new Bundle();
        bundle.putParcelable("CONVERSATION", conversation);
        bundle.putParcelable("skillgroup", skillGroup);

        InviteMemberFragment fragment = new InviteMemberFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Factory for group-member mode. It stores a null skill group, so onDestroyView on this
     * instance clears the shared selection.
     */
    public static InviteMemberFragment newInstance(Conversation conversation) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{conversation}, null, changeQuickRedirect, true, 2542, new Class[]{Conversation.class});
        if (proxyResult.isSupported) {
            return (InviteMemberFragment) proxyResult.result;
        }

        InviteMemberFragment fragment = new InviteMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("CONVERSATION", conversation);
        bundle.putParcelable("skillgroup", null);

        fragment.setArguments(bundle);
        // Set on the field rather than in the bundle, so only this object carries the mode.
        fragment.selectGroupMemberMode = true;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2543, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class});
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }

        View view = inflater.inflate(Layouts.implus_fragment_invite_member, container, false);
        view.setFitsSystemWindows(true);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2545, new Class[]{Bundle.class});
        if (proxyResult.isSupported) {
            return;
        }

        super.onActivityCreated(savedInstanceState);

        // Title priority: a named skill group comes first; otherwise the title depends on whether
        // this is group-member mode or plain invite mode.
        if (skillGroup != null && !TextUtils.isEmpty(skillGroup.getSkillGroupName())) {
            this.initToolbar(skillGroup.getSkillGroupName(), true);
        } else {
            if (selectGroupMemberMode) {
                this.initToolbar(I18nManager.getInstance().getString(getContext(), Strings.key_implus_select_group_member), true);
            } else {
                this.initToolbar(I18nManager.getInstance().getString(getContext(), Strings.key_implus_invite), true);
            }

        }

        this.initLoadingLayout(Ids.ll_loading);
        this.commonTitleLayout = $(this.getView(), Ids.rl_common_title);
        this.initRecyclerView();
        this.initSelectedViews();


        // In group-member mode the search and filter UI is hidden and never initialized, so fields
        // such as searchEditText and filterRedDot stay null. Later code checks for that.
        if (selectGroupMemberMode) {
            $(getView(), Ids.ll_menu_content).setVisibility(View.GONE);
        } else {
            this.initSearchViews();
            this.initFilterViews();
        }

        // The loading state is shown before any request, and showMembersInfo hides it again.
        this.showLoadingLayoutLoading();

        if (selectGroupMemberMode) {
            // Group-member mode loads only the local group members. It does no search and no paged
            // load.
            mPresenter.loadLocalGroupMember();
        } else {
            // With a saved keyword the first load repeats that search. Otherwise it asks for page 1
            // with the current static filters, and false marks it as a fresh load, not a load-more.
            if (!TextUtils.isEmpty(searchKeyword)) {
                mPresenter.searchMembersInfo(searchKeyword, skillGroup, selectedAgentStates, selectedAgentWorkStatuses);
            } else {
                mPresenter.loadMembersInfo(skillGroup, 1, selectedAgentStates, selectedAgentWorkStatuses, selectedJobInfoTypes, false);
            }
            //获取会话组成员信息
            mPresenter.loadGroupMembers();
        }
    }

    @Override
    public String generateTag() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2563, new Class[0]);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        String tag;

        if (skillGroupArg == null || skillGroupArg.getSkillGroupId() == 0) {
            return super.generateTag();
        }

        tag = super.generateTag() + skillGroupArg.getSkillGroupId();

        return tag;
    }

    @Override
    public InviteMemberContract.IInviteMemberPresenter createPresenter() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2544, new Class[0]);
        if (proxyResult.isSupported) {
            return (InviteMemberContract.IInviteMemberPresenter) proxyResult.result;
        }

        Bundle bundle = getArguments();
        conversation = bundle.getParcelable("CONVERSATION");
        skillGroup = bundle.getParcelable("skillgroup");

        return new InviteMemberPresenter(conversation);
    }

    @Override
    public InviteMemberContract.IInviteMemberView createView() {
        return this;
    }

    /**
     * Sets up the result list: a linear layout, a 1-pixel divider, load-more, and an adapter that
     * reports invite actions and item clicks back to this fragment.
     */
    private void initRecyclerView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2546, new Class[0]);
        if (proxyResult.isSupported) {
            return;
        }

        this.recyclerView = $(this.getView(), Ids.rv_result);

        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));

        RecyclerViewDecoration divider = new RecyclerViewDecoration();
        divider.setSize(1);
        divider.setColor(0xffdddddd);
        this.recyclerView.addItemDecoration(divider);
        // With load-more enabled, scrolling to the end calls onLoadMore on this listener.
        this.recyclerView.setLoadingMoreEnabled(true);
        this.recyclerView.setOnRecyclerViewRefreshListener(this);

        this.adapter = new InviteContactAdapter(Layouts.implus_recycle_item_invite_member, this.getContext());
        this.adapter.setListener(this);
        this.adapter.setOnRecyclerViewItemClickListener(this);

        // Only a nested skill-group instance passes its group name to the adapter.
        if (skillGroup != null) {
            adapter.setSkillGroupName(skillGroup.getSkillGroupName());
        }

        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * Wires the search bar and restores a saved keyword. Its listeners re-run the search on every
     * text change.
     */
    private void initSearchViews() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2547, new Class[0]);
        if (proxyResult.isSupported) {
            return;
        }

        this.searchContainer = $(this.getView(), Ids.ll_search_container);

        $(this.getView(), Ids.iv_search_close).setOnClickListener(this);
        this.inviteSearchButton = $(this.getView(), Ids.iv_invite_search);
        this.inviteSearchButton.setOnClickListener(this);

        this.searchEditText = $(this.getView(), Ids.et_search);
        IMTextUtils.addInputFilter(this.searchEditText);
        this.searchEditText.setHint(I18nManager.getInstance().getString(getContext(), Strings.key_implus_enter_search_content));
        // The screen opens with the search field unfocused and the keyboard hidden.
        searchEditText.clearFocus();
        InputMethodUtils.hideSoftKeyboard(searchEditText);

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                PatchProxyResult resultC = PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2584, new Class[]{View.class, boolean.class});
                if (resultC.isSupported) {
                    return;
                }

                // Gravity changes only on gaining focus and is never reset when focus is lost.
                if (hasFocus) {
                    searchEditText.setGravity(Gravity.LEFT | Gravity.CENTER);
                }
            }
        });

        // With a saved keyword the search bar replaces the title and is refilled. The text is set
        // before the TextWatcher below is added, so the restore does not trigger a second search
        // on top of the one onActivityCreated starts.
        if (!TextUtils.isEmpty(searchKeyword)) {
            commonTitleLayout.setVisibility(View.GONE);
            searchContainer.setVisibility(View.VISIBLE);
            searchEditText.setText(searchKeyword);
        } else {
            commonTitleLayout.setVisibility(View.VISIBLE);
            searchContainer.setVisibility(View.GONE);
        }

        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                PatchProxyResult resultC = PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 2585, new Class[]{Editable.class});
                if (resultC.isSupported) {
                    return;
                }

                // Skips loading when no presenter is attached.
                if (mPresenter == null) {
                    return;
                }

                String keyword = s.toString();

                // Saved statically on every edit, including an empty one, so a rebuilt view
                // restores exactly what was typed last.
                searchKeyword = s.toString();
                //如果输入框中有内容，搜索；否则加载全部
                if (!TextUtils.isEmpty(keyword)) {
                    mPresenter.searchMembersInfo(keyword, skillGroup, selectedAgentStates, selectedAgentWorkStatuses);
                } else {
                    mPresenter.loadMembersInfo(skillGroup, 1, selectedAgentStates, selectedAgentWorkStatuses, selectedJobInfoTypes, false);
                }
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                PatchProxyResult resultC = PatchProxy.proxy(new Object[]{v, actionId, event}, this, changeQuickRedirect, false, 2586, new Class[]{TextView.class, int.class, KeyEvent.class});
                if (resultC.isSupported) {
                    return (boolean) resultC.result;
                }

                // The keyboard search key only hides the keyboard, because the watcher has already
                // searched on each change. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索按钮被点击
                    InputMethodUtils.hideSoftKeyboard(searchEditText);
                    return true;
                }
                return false;
            }
        });

        // Touching the list hides the keyboard. Returning false lets the recycler view still
        // handle scrolling and clicks.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult resultC = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 2587, new Class[]{View.class, MotionEvent.class});
                if (resultC.isSupported) {
                    return (boolean) resultC.result;
                }

                hideKeyboard(searchEditText);

                return false;
            }
        });

    }

    /**
     * Wires the selected-count label, the arrow that opens the selected dialog, and the confirm
     * button.
     */
    private void initSelectedViews() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2550, new Class[0]);
        if (proxyResult.isSupported) {
            return;
        }

        $(this.getView(), Ids.iv_selected_arrow).setOnClickListener(this);
        selectedNumberText = $(this.getView(), Ids.tv_selected_number);
        selectedNumberText.setOnClickListener(this);
        selectedNumberText.setText(String.format(I18nManager.getInstance().getString(getContext(), Strings.key_implus_select_people), 0));
        $(this.getView(), Ids.tv_selected_confirm).setOnClickListener(this);

        // The count is first written as 0 and then overwritten from the shared id list. For
        // example, three ids picked in another instance show a count of 3.
        if (selectedMemberIds.size() > 0) {
            selectedNumberText.setText(String.format(I18nManager.getInstance().getString(getContext(), Strings.key_implus_select_people), selectedMemberIds.size()));
        }
    }

    /**
     * Prepares only the label lists and the red dot. The tag views themselves are built each time
     * the panel opens.
     */
    private void initFilterViews() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2549, new Class[0]);
        if (proxyResult.isSupported) {
            return;
        }

        $(getView(), Ids.iv_invite_filter).setOnClickListener(this);
        searchFilterLayout = $(getView(), Ids.rl_search_filter);
        $(getView(), Ids.tv_filter_ok).setOnClickListener(this);
        filterRedDot = $(getView(), Ids.iv_invite_filter_red_dot);
        $(getView(), Ids.tv_filter_reset).setOnClickListener(this);
        chatStatusContainer = $(getView(), Ids.ll_chat_status);
        workStatusContainer = $(getView(), Ids.ll_work_status);
        jobInfoContainer = $(getView(), Ids.ll_job_info_container);

        chatStatusLabels = new ArrayList<>();
        chatStatusLabels.add(I18nManager.getInstance().getString(getContext(), Strings.key_implus_idle));
        chatStatusLabels.add(I18nManager.getInstance().getString(getContext(), Strings.key_implus_busy));
        chatStatusLabels.add(I18nManager.getInstance().getString(getContext(), Strings.key_implus_leave));
        chatStatusLabels.add(I18nManager.getInstance().getString(getContext(), Strings.key_implus_offline));

        jobInfoLabels = new ArrayList<>();
        jobInfoLabels.add(I18nManager.getInstance().getString(getContext(), Strings.key_implus_principal));
        jobInfoLabels.add(I18nManager.getInstance().getString(getContext(), Strings.key_implus_finance));
        jobInfoLabels.add(I18nManager.getInstance().getString(getContext(), Strings.key_implus_operation));
        jobInfoLabels.add(I18nManager.getInstance().getString(getContext(), Strings.key_implus_customer_service));

        workStatusLabels = new ArrayList<>();
        workStatusLabels.add(I18nManager.getInstance().getString(getContext(), Strings.key_implus_on_work));
        workStatusLabels.add(I18nManager.getInstance().getString(getContext(), Strings.key_implus_off_work));
        // Two empty labels pad the work-status row to four slots like the other rows.
        // addFilterTags makes empty labels invisible and unclickable, so the two real tags keep
        // the same width as the tags in the other rows.
        workStatusLabels.add("");
        workStatusLabels.add("");

        // Shows the red dot if filters chosen in an earlier instance are still set.
        updateFilterRedDot();
    }

    /**
     * Appends one equal-weight tag per label to the container: 32dp high, with a 13dp gap before
     * every tag except the first. filterType only chooses which static list and enum lookup apply;
     * its own value is not used.
     */
    private void addFilterTags(List<String> labels, final LinearLayout container, final FilterType filterType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{labels, container, filterType}, this, changeQuickRedirect, false, 2570, new Class[]{List.class, LinearLayout.class, FilterType.class});
        if (proxyResult.isSupported) {
            return;
        }

        int itemHeight = DensityUtils.dp2px(getContext(), 32);
        int margin = DensityUtils.dp2px(getContext(), 13);

        for (int i = 0; i < labels.size(); i++) {
            TextView textView = new TextView(getContext());
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, itemHeight, 1);

            if (i > 0) {
                llp.leftMargin = margin;
            }

            final int tagIndex = i;

            String label = labels.get(i);
            textView.setText(label);
            textView.setGravity(Gravity.CENTER);

            boolean containsTag = false;

            // The loop index is turned into an enum value through the type's own lookup, and the
            // tag starts highlighted if that value is already selected.
            if (filterType instanceof JobInfoType) {
                containsTag = selectedJobInfoTypes.contains(JobInfoType.fromValue(i));
            } else if (filterType instanceof AgentWorkStatus) {
                containsTag = selectedAgentWorkStatuses.contains(AgentWorkStatus.fromIndex(i));
            } else if (filterType instanceof AgentState) {
                containsTag = selectedAgentStates.contains(AgentState.fromType(i));
            }

            if (containsTag) {
                textView.setBackground(getContext().getResources().getDrawable(Drawables.implus_bg_btn_search_press));
                textView.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                textView.setBackground(getContext().getResources().getDrawable(Drawables.implus_bg_btn_search_normal));
                textView.setTextColor(Color.parseColor("#111111"));
            }

            // INVISIBLE keeps the tag's share of the row's width while showing nothing and taking
            // no clicks.
            if (TextUtils.isEmpty(label)) {
                textView.setVisibility(View.INVISIBLE);
            } else {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PatchProxyResult resultC = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2591, new Class[]{View.class});
                        if (resultC.isSupported) {
                            return;
                        }

                        toggleFilterTag(v, tagIndex, filterType);
                    }
                });
            }

            container.addView(textView, llp);
        }
    }

    /**
     * Flips one value in the matching static list and restyles the tag from its previous state.
     * For example, an unselected chat tag at index 1 adds AgentState.fromType(1) and turns
     * pressed. Nothing is reloaded here; the list is reloaded only when the OK button is pressed.
     */
    private void toggleFilterTag(View tag, int index, FilterType filterType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tag, index, filterType}, this, changeQuickRedirect, false, 2571, new Class[]{View.class, int.class, FilterType.class});
        if (proxyResult.isSupported) {
            return;
        }

        boolean contains = false;

        if (filterType instanceof JobInfoType) {
            contains = selectedJobInfoTypes.contains(JobInfoType.fromValue(index));

            if (contains) {
                selectedJobInfoTypes.remove(JobInfoType.fromValue(index));
            } else {
                selectedJobInfoTypes.add(JobInfoType.fromValue(index));
            }
        } else if (filterType instanceof AgentWorkStatus) {
            contains = selectedAgentWorkStatuses.contains(AgentWorkStatus.fromIndex(index));

            if (contains) {
                selectedAgentWorkStatuses.remove(AgentWorkStatus.fromIndex(index));
            } else {
                selectedAgentWorkStatuses.add(AgentWorkStatus.fromIndex(index));
            }
        } else if (filterType instanceof AgentState) {
            contains = selectedAgentStates.contains(AgentState.fromType(index));

            if (contains) {
                selectedAgentStates.remove(AgentState.fromType(index));
            } else {
                selectedAgentStates.add(AgentState.fromType(index));
            }
        }

        if (contains) {
            tag.setBackground(getContext().getResources().getDrawable(Drawables.implus_bg_btn_search_normal));

            if (tag instanceof TextView) {
                ((TextView) tag).setTextColor(Color.parseColor("#111111"));
            }
        } else {
            tag.setBackground(getContext().getResources().getDrawable(Drawables.implus_bg_btn_search_press));

            if (tag instanceof TextView) {
                ((TextView) tag).setTextColor(Color.parseColor("#FFFFFF"));
            }
        }
    }

    /**
     * Closing the panel removes every tag, because addFilterTags appends tags and reopening would
     * otherwise duplicate them. Opening rebuilds the tags from the static lists. A representative
     * enum value passed to addFilterTags only selects the row's type.
     */
    private void toggleFilterPanel() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2569, new Class[0]);
        if (proxyResult.isSupported) {
            return;
        }

        if (searchFilterLayout.getVisibility() == View.VISIBLE) {
            searchFilterLayout.setVisibility(View.GONE);
            chatStatusContainer.removeAllViews();
            workStatusContainer.removeAllViews();
            jobInfoContainer.removeAllViews();
        } else {
            searchFilterLayout.setVisibility(View.VISIBLE);

            addFilterTags(chatStatusLabels, chatStatusContainer, AgentState.IDLE);
            addFilterTags(workStatusLabels, workStatusContainer, AgentWorkStatus.WORK);
            addFilterTags(jobInfoLabels, jobInfoContainer, JobInfoType.MASTER);
        }
    }

    /**
     * Returns early in group-member mode, where the filter views were never created. The dot is
     * visible while any of the three filter lists is non-empty.
     */
    private void updateFilterRedDot() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2568, new Class[0]);
        if (proxyResult.isSupported) {
            return;
        }

        if (filterRedDot == null) {
            return;
        }

        if (selectedAgentStates.size() > 0 || selectedAgentWorkStatuses.size() > 0 || selectedJobInfoTypes.size() > 0) {
            filterRedDot.setVisibility(View.VISIBLE);
        } else {
            filterRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches clicks on the filter, search, selected-count and confirm views by view id.
     */
    @Override
    public void onClick(View v) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2552, new Class[]{View.class});
        if (proxyResult.isSupported) {
            return;
        }

        int viewId = v.getId();

        if (viewId == Ids.iv_invite_filter) {
            toggleFilterPanel();
        } else if (viewId == Ids.tv_filter_ok) {
            // OK applies only while the panel is open. It reloads page 1 with the filters through
            // loadMembersInfo, not the keyword search, then closes the panel and refreshes the
            // dot.
            if (searchFilterLayout.getVisibility() == View.VISIBLE) {
                mPresenter.loadMembersInfo(skillGroup, 1, selectedAgentStates, selectedAgentWorkStatuses, selectedJobInfoTypes, false);
                searchFilterLayout.setVisibility(View.GONE);
                chatStatusContainer.removeAllViews();
                workStatusContainer.removeAllViews();
                jobInfoContainer.removeAllViews();
                updateFilterRedDot();
            }

        } else if (viewId == Ids.tv_filter_reset) {
            resetFilters();
        } else if (viewId == Ids.tv_selected_number || viewId == Ids.iv_selected_arrow) {
            this.showSelectedDialog();
        } else if (viewId == Ids.tv_selected_confirm) {
            // Confirming needs at least one selected id. Group-member mode opens a new
            // conversation. Invite mode sends the invitation and clears the shared state right
            // away.
            if (selectedMemberIds.size() > 0) {
                if (selectGroupMemberMode) {
                    this.createNewConversation(selectedMemberIds);
                } else {
                    this.mPresenter.inviteVendorAgents(selectedMemberIds);
                    clearSelection();
                }
            } else {
                showToast(I18nManager.getInstance().getString(getContext(), Strings.key_implus_choose_customer_service));
            }

        } else if (viewId == Ids.iv_invite_search) {
            // Opening search focuses the field, shows the keyboard and swaps the title bar for the
            // search bar.
            this.searchEditText.requestFocus();
            InputMethodUtils.showSoftKeyboard(searchEditText);
            this.commonTitleLayout.setVisibility(View.GONE);
            this.searchContainer.setVisibility(View.VISIBLE);
        } else if (viewId == Ids.iv_search_close) {

            // If the field has text, clearing it makes the TextWatcher reload page 1. If it is
            // already empty, the reload is requested here directly.
            this.commonTitleLayout.setVisibility(View.VISIBLE);
            this.searchContainer.setVisibility(View.GONE);
            InputMethodUtils.hideSoftKeyboard(searchEditText);
            if (searchEditText.getText().toString().length() > 0) {
                searchEditText.setText("");
            } else {
                mPresenter.loadMembersInfo(skillGroup, 1, selectedAgentStates, selectedAgentWorkStatuses, selectedJobInfoTypes, false);
            }
        }
    }

    /**
     * Hides the keyboard only when the host activity has a focused view. It casts the context to
     * Activity, so the fragment must be hosted by one.
     */
    private void hideKeyboard(EditText target) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 2548, new Class[]{EditText.class});
        if (proxyResult.isSupported) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && ((Activity) getContext()).getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Formats the localized "selected people" string with the given count.
     */
    private void updateSelectedCount(int count) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{count}, this, changeQuickRedirect, false, 2565, new Class[]{int.class});
        if (proxyResult.isSupported) {
            return;
        }

        this.selectedNumberText.setText(String.format(I18nManager.getInstance().getString(getContext(), Strings.key_implus_select_people), count));
    }

    /**
     * Passes the chosen ids and the original conversation's partner id to the new-conversation
     * screen, which is added on top of this fragment.
     */
    private void createNewConversation(List<String> selectedMemberIds) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{selectedMemberIds}, this, changeQuickRedirect, false, 2573, new Class[]{List.class});
        if (proxyResult.isSupported) {
            return;
        }

        CreateNewConversationFragment fragment = CreateNewConversationFragment.Companion.newInstance(selectedMemberIds, conversation.getPartnerId());

        this.addFragment(fragment, InviteMemberFragment.this);
    }

    /**
     * A row that carries a skill group opens a nested instance for that group. The nested instance
     * shares the static selection, so picks carry across levels. Other rows do nothing on click;
     * selecting them goes through onInviteMemberClick.
     */
    @Override
    public void onItemClick(View view, int position, InviteContact contact) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, position, contact}, this, changeQuickRedirect, false, 2562, new Class[]{View.class, int.class, InviteContact.class});
        if (proxyResult.isSupported) {
            return;
        }
        if (contact == null) {
            return;
        }
        if (contact.getSkillGroup() != null) {
            this.addFragment(InviteMemberFragment.newInstance(conversation, contact.getSkillGroup()), InviteMemberFragment.this);
        }
    }

    @Override
    public void onItemLongClick(View view, int position, InviteContact contact) {
    }

    /**
     * Un-highlights the tags by child index, which matches the label index, and empties the three
     * filter lists. Empty work-status slots are skipped. No reload happens until OK is pressed.
     */
    private void resetFilters() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2572, new Class[0]);
        if (proxyResult.isSupported) {
            return;
        }

        for (int i = 0; i < chatStatusLabels.size(); i++) {
            View tag = chatStatusContainer.getChildAt(i);

            tag.setBackground(getContext().getResources().getDrawable(Drawables.implus_bg_btn_search_normal));
            if (tag instanceof TextView) {
                ((TextView) tag).setTextColor(Color.parseColor("#111111"));
            }
        }

        selectedAgentStates.clear();

        for (int i = 0; i < workStatusLabels.size(); i++) {
            if (!TextUtils.isEmpty(workStatusLabels.get(i))) {
                View tag = workStatusContainer.getChildAt(i);

                tag.setBackground(getContext().getResources().getDrawable(Drawables.implus_bg_btn_search_normal));
                if (tag instanceof TextView) {
                    ((TextView) tag).setTextColor(Color.parseColor("#111111"));
                }
            }
        }

        selectedAgentWorkStatuses.clear();

        for (int i = 0; i < jobInfoLabels.size(); i++) {
            View tag = jobInfoContainer.getChildAt(i);

            tag.setBackground(getContext().getResources().getDrawable(Drawables.implus_bg_btn_search_normal));
            if (tag instanceof TextView) {
                ((TextView) tag).setTextColor(Color.parseColor("#111111"));
            }
        }

        selectedJobInfoTypes.clear();

        updateFilterRedDot();
    }

    /**
     * Does nothing when no contact is selected. Otherwise it gives the dialog the conversation,
     * the selected contacts, their ids and the group members.
     */
    private void showSelectedDialog() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2566, new Class[0]);
        if (proxyResult.isSupported) {
            return;
        }

        if (selectedInviteContacts.size() <= 0) {
            return;
        }

        InviteSelectedDialog dialog = new InviteSelectedDialog(getContext());
        dialog.setConversation(conversation);
        dialog.updateContacts(selectedInviteContacts);
        dialog.getAdapter().updateSelection(selectedMemberIds, false);
        dialog.getAdapter().setMembers(groupMembers);

        // When the dialog closes, the list adapter is re-synced from the shared static lists, so
        // its rows match whatever those lists hold at that point.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 2589, new Class[]{DialogInterface.class});
                if (proxyResult.isSupported) {
                    return;
                }

                InviteMemberFragment.this.adapter.updateSelection(InviteMemberFragment.this.selectedMemberIds, true);
                InviteMemberFragment.this.adapter.setSelectedContacts(selectedInviteContacts);
            }
        });
        // The ids passed to onConfirmClick are not used; the static selectedMemberIds is sent
        // instead, following the same two paths as the confirm button.
        dialog.setInviteClickListener(new InviteSelectedDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(List<String> contactIds) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contactIds}, this, changeQuickRedirect, false, 2590, new Class[]{List.class});
                if (proxyResult.isSupported) {
                    return;
                }

                if (selectGroupMemberMode) {
                    createNewConversation(selectedMemberIds);
                } else {
                    InviteMemberFragment.this.mPresenter.inviteVendorAgents(selectedMemberIds);
                    clearSelection();
                }

            }
        });

        dialog.show();
    }

    /**
     * Back first closes an open filter panel, removing its tags, and consumes the event. Otherwise
     * it falls through to dismissSelf.
     */
    @Override
    public boolean onBackPressed() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2557, new Class[0]);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        if (searchFilterLayout != null && searchFilterLayout.getVisibility() == View.VISIBLE) {
            searchFilterLayout.setVisibility(View.GONE);
            chatStatusContainer.removeAllViews();
            workStatusContainer.removeAllViews();
            jobInfoContainer.removeAllViews();
            return true;
        } else {
            return dismissSelf();
        }
    }

    @Override
    public void backToFrontPage() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2555, new Class[0]);
        if (proxyResult.isSupported) {
            return;
        }

        EventBusHelper.post(new MemberOperationEvent(MemberOperationEvent.Operation.INVITE));
        this.getAttachActivity().finish();
    }

    @Override
    public boolean dismissSelf() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2556, new Class[0]);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        InputMethodUtils.hideSoftKeyboard(searchEditText);
        return super.dismissSelf();
    }

    @Override
    public void showAgentWorkSchedule(InviteContact contact, WorkingScheduleInfo workingScheduleInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contact, workingScheduleInfo}, this, changeQuickRedirect, false, 2554, new Class[]{InviteContact.class, WorkingScheduleInfo.class});
        if (proxyResult.isSupported) {
            return;
        }

        if (workingScheduleInfo == null) {
            return;
        }

        WorkScheduleShowDialog dialog = new WorkScheduleShowDialog(getContext());
        dialog.updateAgentInfo(contact);
        dialog.updateWorkSchedule(workingScheduleInfo);
        dialog.setBizType(conversation.getBizType());
        dialog.setJobPosition(contact.getJobPosition());
        dialog.show();
    }

    @Override
    public void showMembersInfo(final List<InviteContact> contacts, final List<GroupMember> members, final boolean hasMore) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contacts, members, new Byte(hasMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2553, new Class[]{List.class, List.class, boolean.class});
        if (proxyResult.isSupported) {
            return;
        }

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PatchProxyResult resultC = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2588, new Class[0]);
                if (resultC.isSupported) {
                    return;
                }

                loadingLayout.hideLoading();
                // hasMore is applied before the empty check, so an empty page also updates the
                // load-more state. An empty result shows the no-data view and returns without
                // touching the adapter.
                recyclerView.setHasMoreData(hasMore);

                if (contacts == null || contacts.size() <= 0) {
                    showLoadingLayoutNoData();
                    return;
                }

                hideLoadingLayout();

                // searchEditText is null in group-member mode, so no keyword is passed there.
                if (searchEditText != null) {
                    adapter.setKeyword(searchEditText.getText().toString());
                }

                // In group-member mode every returned contact is added to the selection, so all of
                // them start selected. The members list replaces groupMembers for the selected
                // dialog.
                if (selectGroupMemberMode) { //选择会话组成员模式
                    groupMembers.clear();
                    groupMembers.addAll(members);

                    for (InviteContact contact : contacts) {
                        selectedMemberIds.add(contact.getContactId());
                        selectedInviteContacts.add(contact);
                    }

                }

                adapter.setSelectedContacts(selectedInviteContacts);
                adapter.updateSelection(selectedMemberIds, false);

                adapter.setMembers(members);
                adapter.setDataList(contacts);

                // The shown count is the size of the id list after this update.
                updateSelectedCount(selectedMemberIds.size());
            }
        });
    }

    @Override
    public void onSelectChanged(List<String> selectedIds) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{selectedIds}, this, changeQuickRedirect, false, 2558, new Class[]{List.class});
        if (proxyResult.isSupported) {
            return;
        }

        if (selectedIds != null) {
            this.updateSelectedCount(selectedIds.size());
        }
    }

    @Override
    public void onWorkStatusClick(InviteContact contact) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contact}, this, changeQuickRedirect, false, 2560, new Class[]{InviteContact.class});
        if (proxyResult.isSupported) {
            return;
        }

        this.mPresenter.loadAgentWorkSchedule(contact);
    }

    @Override
    public void onInviteMemberClick(InviteContact contact) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contact}, this, changeQuickRedirect, false, 2559, new Class[]{InviteContact.class});
        if (proxyResult.isSupported) {
            return;
        }

        if (contact == null) {
            return;
        }

        if (selectedInviteContacts.contains(contact)) {
            selectedInviteContacts.remove(contact);
        } else {
            selectedInviteContacts.add(contact);
        }

        String contactId = contact.getContactId();

        if (TextUtils.isEmpty(contactId)) {
            return;
        }

        if (selectedMemberIds.contains(contactId)) {
            selectedMemberIds.remove(contactId);
        } else {
            selectedMemberIds.add(contactId);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2551, new Class[]{boolean.class});
        if (proxyResult.isSupported) {
            return;
        }

        super.onHiddenChanged(hidden);

        if (!hidden) {
            this.adapter.setSelectedContacts(selectedInviteContacts);
            this.adapter.updateSelection(selectedMemberIds, true);

            this.updateSelectedCount(selectedMemberIds.size());

            this.updateFilterRedDot();
        }
    }

    @Override
    public void onDestroyView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2564, new Class[0]);
        if (proxyResult.isSupported) {
            return;
        }

        super.onDestroyView();

        if (skillGroup == null) {
            clearSelection();
        }
    }

    @Override
    public void onLoadMore() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2561, new Class[0]);
        if (proxyResult.isSupported) {
            return;
        }

        this.mPresenter.loadMembersInfo(skillGroup, 1, selectedAgentStates, selectedAgentWorkStatuses, selectedJobInfoTypes, true);
    }

    @Override
    public void onPullRefresh() {
    }

    /**
     * Empties the static selection and filter lists and sets the keyword to "", so the next view
     * opens with no search. skillGroupArg is left unchanged.
     */
    private void clearSelection() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2567, new Class[0]);
        if (proxyResult.isSupported) {
            return;
        }

        selectedMemberIds.clear();
        selectedInviteContacts.clear();
        selectedAgentStates.clear();
        selectedAgentWorkStatuses.clear();
        selectedJobInfoTypes.clear();
        searchKeyword = "";
    }
}
