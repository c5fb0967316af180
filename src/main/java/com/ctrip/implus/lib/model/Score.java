package com.ctrip.implus.lib.model;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class Score {
    private int score;
    private String scoreTitle;
    private String hiddenTip;
    private List<ScoreTag> scoreTagList;
    private String desc;

    public int getScore() {
        return score;
    }
    public String getScoreTitle() {
        return scoreTitle;
    }
    public String getHiddenTip() {
        return hiddenTip;
    }
    public List<ScoreTag> getScoreTagList() {
        return scoreTagList;
    }
    public String getDesc() {
        return desc;
    }
}
