package com.vallalia.im.base.util;

import com.vallalia.im.base.protocol.ProtocolCallback;

import java.util.Iterator;
import java.util.List;

/**
 * When the reply lists every id sent, nothing changes. Otherwise the ids absent from the reply go
 * to updateSingleMsg as an SQL IN condition, and the conversations are rebuilt.
 */
final class ReloadDataAfterReconnect$5 extends ProtocolCallback.UnitCallback<List<String>> {
    final List ids;

    ReloadDataAfterReconnect$5(List list) {
        this.ids = list;
    }

    @Override
    public void onCompleted(List<String> result) {
        if (result != null) {
            if (result.size() != this.ids.size()) {
                StringBuilder builder = new StringBuilder();
                builder.append("id in (");
                Iterator<String> iterator = this.ids.iterator();
                while (iterator.hasNext()) {
                    String id = iterator.next();
                    if (!result.contains(id)) {
                        // quotes are doubled so an id cannot leave the SQL string literal
                        builder.append("'").append(id.replace("'", "''")).append("',");
                    }
                }

                if (builder.charAt(builder.length() - 1) == '(') {
                    return;
                }
                // Drops the comma after the last id.
                builder.deleteCharAt(builder.length() - 1);
                StringBuilder condition = builder.append(")");
                ReloadDataAfterReconnect.messageRecordModel.updateSingleMsg(condition.toString());
                ReloadDataAfterReconnect.saveMessageToDatabase(null, false);
            }
        }
    }

    @Override
    public void onFailure() {
    }
}
