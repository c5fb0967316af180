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

public class ScoreDate {
    private String isSolvedDesc;
    private Score scoreList;
    private String solvedTitle;
    private String unsolvedTitle;

    public String getIsSolvedDesc() {
        return isSolvedDesc;
    }
    public Score getScoreList() {
        return scoreList;
    }
    public String getSolvedTitle() {
        return solvedTitle;
    }
    public String getUnsolvedTitle() {
        return unsolvedTitle;
    }
}
