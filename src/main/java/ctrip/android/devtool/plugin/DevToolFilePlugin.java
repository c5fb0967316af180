/*
 * Serves the desktop dev tool's file-storage requests over a websocket: listing storage trees,
 * reading, writing, deleting and renaming files, chunked uploads and downloads, and file previews.
 * onConnect binds each incoming event name to a handler. Every handler reads requestId from the
 * message and its fields from eventData, and checks that the required ones are present. It then
 * calls FlipperFileUtil and sends a map through DevToolSendExecutor under the FILESTORAGE
 * category, or sends a failure map through sendErrorResponse. Chunked uploads keep state between
 * messages in transformFileInfo, keyed by seqId, so they must arrive in order: push, then segment
 * writes, then complete.
 */
package ctrip.android.devtool.plugin;

import android.text.TextUtils;

import ctrip.android.devtool.DevToolLogger;
import ctrip.android.devtool.executor.DevToolSendExecutor;
import ctrip.android.devtool.websocket.IDevToolReceiver;
import ctrip.android.devtool.websocket.IDevToolWebSocketClient;
import ctrip.flipper.FlipperFileUtil;
import ctrip.foundation.filestorage.bean.FileSplitData;
import ctrip.foundation.filestorage.bean.FileSplitInfo;
import ctrip.foundation.filestorage.bean.FileStoragePreviewData;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no state other than the pending-upload map. Each response goes out on the executor, and
 * nothing is returned to the socket callback.
 */
public class DevToolFilePlugin implements IDevToolPlugin {

    /**
     * Maps seqId to the upload announced by desktopSendPushSplitFileData. Segment writes read
     * their entry and the complete message removes it. A second push with the same seqId
     * overwrites the earlier entry. onDisconnect does not clear it, so entries from unfinished
     * uploads stay.
     */
    private final Map<String, TransformFile> transformFileInfo = new HashMap<>();
    /**
     * Every response this plugin sends, including error responses, is tagged with this category
     * string.
     */
    @Override
    public String getCategory() {
        return "FILESTORAGE";
    }

    /**
     * Registers eleven receivers, one per desktop event name, and each delegates to one handler.
     * Each reply goes out under an "appSend…" type that mirrors the "desktopSend…" request name.
     * None of the handlers looks at the isSync flag.
     */
    @Override
    public void onConnect(IDevToolWebSocketClient socket) throws Exception {
        // 获取文件存储预览数据
        socket.receive("desktopSendFileStoragePreview", new IDevToolReceiver() {
            @Override
            public void onReceive(org.json.JSONObject object, boolean isSync) {
                handleGetFileStoragePreview(object);
            }
        });

        // 获取文件路径下的一级文件列表
        socket.receive("desktopSendFilePathFirstDetails", new IDevToolReceiver() {
            @Override
            public void onReceive(org.json.JSONObject object, boolean isSync) {
                handleGetFilePathFirstDetails(object);
            }
        });

        // 写入文件数据
        socket.receive("desktopSendWriteFileData", new IDevToolReceiver() {
            @Override
            public void onReceive(org.json.JSONObject object, boolean isSync) {
                handleWriteFileData(object);
            }
        });

        // 拉取文件数据
        socket.receive("desktopSendPullFileData", new IDevToolReceiver() {
            @Override
            public void onReceive(org.json.JSONObject object, boolean isSync) {
                handlePullFileData(object);
            }
        });

        // 删除文件
        socket.receive("desktopSendDeleteFile", new IDevToolReceiver() {
            @Override
            public void onReceive(org.json.JSONObject object, boolean isSync) {
                handleDeleteFile(object);
            }
        });


        // 重命名文件
        socket.receive("desktopSendRenameFile", new IDevToolReceiver() {
            @Override
            public void onReceive(org.json.JSONObject object, boolean isSync) {
                handleRenameFile(object);
            }
        });

        // 推送分片文件数据
        socket.receive("desktopSendPushSplitFileData", new IDevToolReceiver() {
            @Override
            public void onReceive(org.json.JSONObject object, boolean isSync) {
                handlePushSplitFileData(object);
            }
        });

        // 写入文件分片数据
        socket.receive("desktopSendSplitWriteFileData", new IDevToolReceiver() {
            @Override
            public void onReceive(org.json.JSONObject object, boolean isSync) {
                handleSplitWriteFileData(object);
            }
        });

        // 写入文件分片数据完成
        socket.receive("desktopSendSplitWriteFileDataComplete", new IDevToolReceiver() {
            @Override
            public void onReceive(org.json.JSONObject object, boolean isSync) {
                handleSplitWriteFileDataComplete(object);
            }
        });

        // 拉取分片文件数据
        socket.receive("desktopSendPullSplitFileData", new IDevToolReceiver() {
            @Override
            public void onReceive(org.json.JSONObject object, boolean isSync) {
                handlePullSplitFileData(object);
            }
        });

        // 拉取预览文件数据
        socket.receive("desktopSendPullPreviewFile", new IDevToolReceiver() {
            @Override
            public void onReceive(org.json.JSONObject object, boolean isSync) {
                handlePullPreviewFile(object);
            }
        });
    }

    /**
     * Only logs. Cached upload entries and any background pull still running are left untouched.
     */
    @Override
    public void onDisconnect() throws Exception {
        DevToolLogger.printLog("[FilePlugin] 断开连接");
    }

    /**
     * Mock data is ignored by this plugin.
     */
    @Override
    public void onMockData(Object data) {
    }

    /**
     * 处理获取文件存储预览数据请求
     */
    private void handleGetFileStoragePreview(org.json.JSONObject object) {
        // The catch turns any exception here, including a failed requestId cast, into an error
        // response of the same reply type.
        try {
            // requestId comes from the top-level message, not from eventData. It is passed with
            // the response so the reply carries the request's id.
            String requestId = (String) JsonUtils.toSimpleObjectMap(object.toString()).get("requestId");

            DevToolLogger.printLog("[FilePlugin] 获取文件存储预览");

            // 获取文件存储预览数据
            List<FileStoragePreviewData> previewDataList = FlipperFileUtil.getFileStoragePreviewDataList();
            // The utility's nested tree is flattened into plain maps and lists before it reaches
            // the executor. A null list from the utility becomes an empty fileDir.
            List<Map<String, Object>> fileDir = convertFileStoragePreviewDataList(previewDataList);

            Map<String, Object> responseData = new HashMap<>();
            responseData.put("success", true);
            responseData.put("message", "获取文件存储预览成功");
            responseData.put("fileDir", fileDir);

            // 发送响应
            DevToolSendExecutor.getInstance().execute(responseData, getCategory(), "appSendFileStoragePreview", requestId);

        } catch (Exception e) {
            DevToolLogger.printLog("[FilePlugin] 获取文件存储预览失败", e);
            sendErrorResponse(object, "获取文件存储预览失败: " + e.getMessage(), "appSendFileStoragePreview");
        }
    }

    /**
     * 处理获取文件路径详情请求
     */
    private void handleGetFilePathFirstDetails(org.json.JSONObject object) {
        // Lists the direct children of one entry, selected by name and parent.
        try {
            String requestId = (String) JsonUtils.toSimpleObjectMap(object.toString()).get("requestId");
            JSONObject eventData = object.optJSONObject("eventData");
            // optString returns an empty string for a missing key, and eventData itself may be
            // absent, giving null. TextUtils.isEmpty below therefore rejects absent, null and
            // blank fields alike.
            String type = eventData != null ? eventData.optString("type") : null;
            String name = eventData != null ? eventData.optString("name") : null;
            String parent = eventData != null ? eventData.optString("parent") : null;

            // type is required and is logged, but it is not passed to the utility. Only name and
            // parent select the directory.
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(name) || TextUtils.isEmpty(parent)) {
                sendErrorResponse(object, "type/name/parent 不能为空", "appSendFilePathFirstDetails");
                return;
            }

            DevToolLogger.printLog("[FilePlugin] 获取文件路径详情: type=" + type + ", name=" + name + ", parent=" + parent);

            // 获取文件路径详情数据
            List<FileStoragePreviewData> previewDataList = FlipperFileUtil.getFilePathFirstChildPreviewDataList(name, parent);
            List<Map<String, Object>> childDataList = convertFileStoragePreviewDataList(previewDataList);

            Map<String, Object> responseData = new HashMap<>();
            responseData.put("success", true);
            responseData.put("message", "获取文件路径详情成功");
            responseData.put("data", childDataList);

            // 发送响应
            DevToolSendExecutor.getInstance().execute(responseData, getCategory(), "appSendFilePathFirstDetails", requestId);

        } catch (Exception e) {
            DevToolLogger.printLog("[FilePlugin] 获取文件路径详情失败", e);
            sendErrorResponse(object, "获取文件路径详情失败: " + e.getMessage(), "appSendFilePathFirstDetails");
        }
    }

    /**
     * 处理写入文件数据请求
     */
    private void handleWriteFileData(org.json.JSONObject object) {
        // Writes one whole file in a single message. fileData, name and parent go to the utility,
        // and type is required but only logged.
        try {
            String requestId = (String) JsonUtils.toSimpleObjectMap(object.toString()).get("requestId");
            JSONObject eventData = object.optJSONObject("eventData");
            String fileData = eventData != null ? eventData.optString("fileData") : null;
            String type = eventData != null ? eventData.optString("type") : null;
            String name = eventData != null ? eventData.optString("name") : null;
            String parent = eventData != null ? eventData.optString("parent") : null;

            if (TextUtils.isEmpty(fileData) || TextUtils.isEmpty(type) || TextUtils.isEmpty(name) || TextUtils.isEmpty(parent)) {
                sendErrorResponse(object, "fileData/type/name/parent 不能为空", "appSendWriteFileData");
                return;
            }

            DevToolLogger.printLog("[FilePlugin] 写入文件数据: type=" + type + ", name=" + name + ", parent=" + parent);

            // 写入文件数据
            boolean result = FlipperFileUtil.writeFileDataToFile(fileData, name, parent);

            Map<String, Object> responseData = new HashMap<>();
            // success reflects the utility's boolean result, so a refused write still gets a
            // normal reply, with success false and the failure message.
            responseData.put("success", result);
            responseData.put("message", result ? "写入文件数据成功" : "写入文件数据失败");

            // 发送响应
            DevToolSendExecutor.getInstance().execute(responseData, getCategory(), "appSendWriteFileData", requestId);

        } catch (Exception e) {
            DevToolLogger.printLog("[FilePlugin] 写入文件数据失败", e);
            sendErrorResponse(object, "写入文件数据失败: " + e.getMessage(), "appSendWriteFileData");
        }
    }

    /**
     * 处理拉取文件数据请求
     */
    private void handlePullFileData(org.json.JSONObject object) {
        // Reads a whole file in one reply. seqId is required and echoed back along with type, name
        // and parent, so the reply identifies which request it answers.
        try {
            String requestId = (String) JsonUtils.toSimpleObjectMap(object.toString()).get("requestId");
            JSONObject eventData = object.optJSONObject("eventData");
            String seqId = eventData != null ? eventData.optString("seqId") : null;
            String type = eventData != null ? eventData.optString("type") : null;
            String name = eventData != null ? eventData.optString("name") : null;
            String parent = eventData != null ? eventData.optString("parent") : null;

            if (TextUtils.isEmpty(seqId) || TextUtils.isEmpty(type) || TextUtils.isEmpty(name) || TextUtils.isEmpty(parent)) {
                sendErrorResponse(object, "seqId/type/name/parent 不能为空", "appSendPullFileData");
                return;
            }

            DevToolLogger.printLog("[FilePlugin] 拉取文件数据: type=" + type + ", name=" + name + ", parent=" + parent);

            // 拉取文件数据
            String resultFileData = FlipperFileUtil.getFileBase64Data(name, parent);

            Map<String, Object> responseData = new HashMap<>();
            responseData.put("success", true);
            responseData.put("message", "拉取文件数据成功");
            putSafeObject(responseData, "type", type);
            putSafeObject(responseData, "name", name);
            putSafeObject(responseData, "parent", parent);
            putSafeObject(responseData, "seqId", seqId);
            putSafeObject(responseData, "fileData", resultFileData);

            // 发送响应
            DevToolSendExecutor.getInstance().execute(responseData, getCategory(), "appSendPullFileData", requestId);

        } catch (Exception e) {
            DevToolLogger.printLog("[FilePlugin] 拉取文件数据失败", e);
            sendErrorResponse(object, "拉取文件数据失败: " + e.getMessage(), "appSendPullFileData");
        }
    }

    /**
     * 处理删除文件请求
     */
    private void handleDeleteFile(org.json.JSONObject object) {
        // Deletes the entry selected by name and parent.
        try {
            String requestId = (String) JsonUtils.toSimpleObjectMap(object.toString()).get("requestId");
            JSONObject eventData = object.optJSONObject("eventData");
            String name = eventData != null ? eventData.optString("name") : null;
            String parent = eventData != null ? eventData.optString("parent") : null;

            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(parent)) {
                sendErrorResponse(object, "name/parent 不能为空", "appSendDeleteFile");
                return;
            }

            DevToolLogger.printLog("[FilePlugin] 删除文件: name=" + name + ", parent=" + parent);

            // 删除文件
            FlipperFileUtil.deleteSelectFile(name, parent);

            Map<String, Object> responseData = new HashMap<>();
            responseData.put("success", true);
            responseData.put("message", "删除文件成功");

            // 发送响应
            DevToolSendExecutor.getInstance().execute(responseData, getCategory(), "appSendDeleteFile", requestId);

        } catch (Exception e) {
            DevToolLogger.printLog("[FilePlugin] 删除文件失败", e);
            sendErrorResponse(object, "删除文件失败: " + e.getMessage(), "appSendDeleteFile");
        }
    }
    /**
     * 处理重命名文件请求
     */
    private void handleRenameFile(org.json.JSONObject object) {
        // Renames an entry within parent, from name to targetName.
        try {
            String requestId = (String) JsonUtils.toSimpleObjectMap(object.toString()).get("requestId");
            JSONObject eventData = object.optJSONObject("eventData");
            String name = eventData != null ? eventData.optString("name") : null;
            String targetName = eventData != null ? eventData.optString("targetName") : null;
            String parent = eventData != null ? eventData.optString("parent") : null;

            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(targetName) || TextUtils.isEmpty(parent)) {
                sendErrorResponse(object, "name/parent/targetName 不能为空", "appSendRenameFile");
                return;
            }

            DevToolLogger.printLog("[FilePlugin] 重命名文件: name=" + name + ", targetName=" + targetName + ", parent=" + parent);

            // 重命名文件
            boolean result = FlipperFileUtil.renameSelectFile(targetName, name, parent);

            Map<String, Object> responseData = new HashMap<>();
            responseData.put("success", result);
            // Any false result from the utility is reported with the old-file-missing message,
            // whatever the cause.
            responseData.put("message", result ? "重命名文件成功" : "旧文件不存在!");

            // 发送响应
            DevToolSendExecutor.getInstance().execute(responseData, getCategory(), "appSendRenameFile", requestId);

        } catch (Exception e) {
            DevToolLogger.printLog("[FilePlugin] 重命名文件失败", e);
            sendErrorResponse(object, "重命名文件失败: " + e.getMessage(), "appSendRenameFile");
        }
    }

    /**
     * 推送分片文件数据
     */
    private void handlePushSplitFileData(org.json.JSONObject object) {
        // First step of a chunked upload. It creates the temporary file for the announced size and
        // caches the upload's metadata under seqId for the segment and complete messages. zipName
        // is read but not required, so it may be empty.
        try {
            String requestId = (String) JsonUtils.toSimpleObjectMap(object.toString()).get("requestId");
            JSONObject eventData = object.optJSONObject("eventData");
            String type = eventData != null ? eventData.optString("type") : null;
            String zipName = eventData != null ? eventData.optString("zipName") : null;
            String name = eventData != null ? eventData.optString("name") : null;
            String parent = eventData != null ? eventData.optString("parent") : null;
            String seqId = eventData != null ? eventData.optString("seqId") : null;
            // isNull is true both for a missing key and for JSON null, and either case leaves
            // segmentSize null, which the check below rejects. A non-numeric value goes through
            // optInt and becomes 0.
            Integer segmentSize = eventData != null && !eventData.isNull("segmentSize")
                ? eventData.optInt("segmentSize") : null;
            String totalSize = eventData != null ? eventData.optString("totalSize") : null;
            // Stays 0 unless parsing succeeds. For example, "1048576" parses to 1048576L, while
            // "abc" prints a stack trace and leaves 0.
            long totalSizeLong = 0;
            if (!TextUtils.isEmpty(totalSize)) {
                try {
                    totalSizeLong = Long.parseLong(totalSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The check looks at the totalSize string, not the parsed number. A non-empty but
            // unparsable size is therefore accepted and the temporary file is created with size 0.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(type) || TextUtils.isEmpty(parent) || TextUtils.isEmpty(seqId)
                    || TextUtils.isEmpty(totalSize) || segmentSize == null) {
                sendErrorResponse(object, "name/parent/seqId/segmentSize/totalSize 不能为空",
                    "appSendPushSplitFileData");
                return;
            }

            DevToolLogger.printLog("[FilePlugin] 推送分片文件数据: name=" + name + ", totalSize=" + totalSizeLong);

            // Receives the parsed long size, while the cache keeps the original string in
            // totalSizeStr.
            boolean fixTmpFile = FlipperFileUtil.createFixTmpFile(type, name, zipName, seqId, totalSizeLong);

            Map<String, Object> responseData = new HashMap<>();
            responseData.put("success", fixTmpFile);
            responseData.put("message", fixTmpFile ? "创建临时文件成功" : "创建临时文件失败");
            // 添加缓存信息
            if (fixTmpFile) {
                TransformFile transformFile = new TransformFile();
                transformFile.name = name;
                transformFile.type = type;
                transformFile.zipName = zipName;
                transformFile.segmentSize = segmentSize;
                transformFile.parent = parent;
                transformFile.seqId = seqId;
                transformFile.totalSizeStr = totalSize;
                // Keyed by seqId, which later messages must repeat to find this upload.
                transformFileInfo.put(transformFile.seqId, transformFile);
            }
            // 发送响应
            DevToolSendExecutor.getInstance().execute(responseData, getCategory(), "appSendPushSplitFileData", requestId);

        } catch (Exception e) {
            DevToolLogger.printLog("[FilePlugin] 推送分片文件数据失败", e);
            sendErrorResponse(object, "推送分片文件数据失败: " + e.getMessage(), "appSendPushSplitFileData");
        }
    }

    /**
     * 写入文件分片数据
     */
    private void handleSplitWriteFileData(org.json.JSONObject object) {
        // Second step of a chunked upload, repeated once per segment. It needs the entry cached by
        // the push message, and all file metadata is taken from that entry, not from this message.
        try {
            String requestId = (String) JsonUtils.toSimpleObjectMap(object.toString()).get("requestId");
            JSONObject eventData = object.optJSONObject("eventData");
            String seqId = eventData != null ? eventData.optString("seqId") : null;
            // Same null handling as segmentSize in the push handler: a missing or JSON-null index
            // gives null and is rejected, and a non-numeric one becomes 0.
            Integer segmentIndex = eventData != null && !eventData.isNull("segmentIndex")
                    ? eventData.optInt("segmentIndex") : null;
            String fileData = eventData != null ? eventData.optString("segmentData") : null;
            // The lookup runs before validation. With no eventData, seqId is null, and
            // HashMap.get(null) simply returns null, so the request is rejected below.
            TransformFile transformFile = transformFileInfo.get(seqId);
            // A segment that arrives before its push, or after the complete message removed the
            // entry, fails here through transformFile == null.
            if (TextUtils.isEmpty(seqId) || TextUtils.isEmpty(fileData) || segmentIndex == null || transformFile == null) {
                sendErrorResponse(object, "name/parent/seqId/type/fileData/segmentSize/segmentIndex 不能为空", "appSendSplitWriteFileData");
                return;
            }

            DevToolLogger.printLog("[FilePlugin] 分片写入文件数据: name=" + transformFile.name + ", segmentIndex=" + segmentIndex);

            // Each segment is passed with its index and the segmentSize announced at push time.
            // The desktop therefore has to cut every segment with that same size for one seqId.
            boolean result = FlipperFileUtil.writeFileWithSeek(transformFile.type, transformFile.name, transformFile.zipName, seqId, segmentIndex, transformFile.segmentSize, fileData);

            Map<String, Object> responseData = new HashMap<>();
            responseData.put("success", result);
            responseData.put("message", result ? "分片写入文件数据成功" : "分片写入文件数据失败");

            // 发送响应
            DevToolSendExecutor.getInstance().execute(responseData, getCategory(), "appSendSplitWriteFileData", requestId);

        } catch (Exception e) {
            DevToolLogger.printLog("[FilePlugin] 分片写入文件数据失败", e);
            sendErrorResponse(object, "分片写入文件数据失败: " + e.getMessage(), "appSendSplitWriteFileData");
        }
    }

    /**
     * 写入文件分片数据完成
     */
    private void handleSplitWriteFileDataComplete(org.json.JSONObject object) {
        // Final step of a chunked upload. It ends the upload and asks the utility to unpack the
        // temporary file into parent.
        try {
            String requestId = (String) JsonUtils.toSimpleObjectMap(object.toString()).get("requestId");
            JSONObject eventData = object.optJSONObject("eventData");
            String seqId = eventData != null ? eventData.optString("seqId") : null;
            // The entry is removed before unzipping. If unzipping fails or throws, the entry is
            // already gone, and a repeated complete message for the same seqId gets the error
            // reply.
            TransformFile transformFile = transformFileInfo.remove(seqId);
            if (transformFile == null) {
                sendErrorResponse(object, "name/parent/seqId/type 不能为空", "appSendSplitWriteFileDataComplete");
                return;
            }

            DevToolLogger.printLog("[FilePlugin] 分片写入文件数据完成: name=" + transformFile.name);

            // Every argument comes from the cached entry. Only seqId is read from this message.
            boolean result = FlipperFileUtil.unzipTmpFile(transformFile.zipName, transformFile.seqId, transformFile.name, transformFile.parent, transformFile.type);

            Map<String, Object> responseData = new HashMap<>();
            responseData.put("success", result);
            responseData.put("message", result ? "解压临时文件成功" : "解压临时文件失败");

            // 发送响应
            DevToolSendExecutor.getInstance().execute(responseData, getCategory(), "appSendSplitWriteFileDataComplete", requestId);

        } catch (Exception e) {
            DevToolLogger.printLog("[FilePlugin] 分片写入文件数据完成失败", e);
            sendErrorResponse(object, "分片写入文件数据完成失败: " + e.getMessage(), "appSendSplitWriteFileDataComplete");
        }
    }

    /**
     * 拉取分片文件数据
     */
    private void handlePullSplitFileData(org.json.JSONObject object) {
        // Chunked download. Fields are checked on the calling thread, and the file work then runs
        // on a background thread, so this handler returns before any data is sent.
        try {
            String requestId = (String) JsonUtils.toSimpleObjectMap(object.toString()).get("requestId");
            JSONObject eventData = object.optJSONObject("eventData");
            String seqId = eventData != null ? eventData.optString("seqId") : null;
            String type = eventData != null ? eventData.optString("type") : null;
            String name = eventData != null ? eventData.optString("name") : null;
            String parent = eventData != null ? eventData.optString("parent") : null;
            // Validation failures are answered right away, before any background work is
            // scheduled.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(parent) || TextUtils.isEmpty(seqId) || TextUtils.isEmpty(type)) {
                sendErrorResponse(object, "name/parent/seqId/type 不能为空", "appSendPullSplitFileData");
                return;
            }

            DevToolLogger.printLog("[FilePlugin] 拉取分片文件数据: name=" + name);

            // 异步执行耗时操作
            ThreadUtils.runOnBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    // The order of replies is fixed: first one split-info reply, then one reply
                    // per segment, all carrying the same requestId.
                    try {
                        // 获取分片信息
                        FileSplitInfo fileSplitInfo = FlipperFileUtil.getFileSplitInfo(seqId, name, parent);
                        // A null FileSplitInfo still produces a reply, with an empty data map.
                        Map<String, Object> stringObjectMap = convertFileSplitInfo(fileSplitInfo);
                        Map<String, Object> responseData1 = new HashMap<>();
                        responseData1.put("success", true);
                        responseData1.put("message", "获取分片信息成功");
                        responseData1.put("data", stringObjectMap);

                        // 发送响应
                        DevToolSendExecutor.getInstance().execute(responseData1, getCategory(), "appSendPullSplitFileData", requestId);

                        // 获取分片数量
                        int splitCount = FlipperFileUtil.getFileSplitCount(type, seqId, name, parent);
                        // 分片拉取数据
                        for (int i = 0; i < splitCount; i++) {
                            // 获取分片数据
                            FileSplitData fileSplitData = FlipperFileUtil.getFileSplitData(seqId,name,parent, i, type);
                            // For example, with splitCount 3, segments 0, 1 and 2 are read and
                            // sent in that order.
                            Map<String, Object> stringObjectMap1 = convertFileSplitData(fileSplitData);
                            Map<String, Object> responseData2 = new HashMap<>();
                            responseData2.put("success", true);
                            responseData2.put("data", stringObjectMap1);

                            // 发送响应
                            DevToolSendExecutor.getInstance().execute(responseData2, getCategory(), "appSendSplitWriteFileData", requestId);
                        }
                    } catch (Exception e) {
                        // An exception partway through leaves the replies already sent in place
                        // and adds an error reply under appSendPullSplitFileData.
                        DevToolLogger.printLog("[FilePlugin] 拉取分片文件数据后台处理失败", e);
                        sendErrorResponse(object, "拉取分片文件数据失败: " + e.getMessage(), "appSendPullSplitFileData");
                    }
                }
            });


        } catch (Exception e) {
            // This outer catch only covers parsing, validation and scheduling. Errors inside the
            // Runnable are handled by its own catch.
            DevToolLogger.printLog("[FilePlugin] 拉取分片文件数据失败", e);
            sendErrorResponse(object, "拉取分片文件数据失败: " + e.getMessage(), "appSendPullSplitFileData");
        }
    }


    /**
     * 拉取预览文件数据
     */
    private void handlePullPreviewFile(org.json.JSONObject object) {
        // Returns preview content for one file as a string in data.
        try {
            String requestId = (String) JsonUtils.toSimpleObjectMap(object.toString()).get("requestId");
            JSONObject eventData = object.optJSONObject("eventData");
            String type = eventData != null ? eventData.optString("type") : null;
            String name = eventData != null ? eventData.optString("name") : null;
            String parent = eventData != null ? eventData.optString("parent") : null;
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(parent) || TextUtils.isEmpty(type)) {
                sendErrorResponse(object, "name/parent/type 不能为空", "appSendPullPreviewFile");
                return;
            }
            // The comparison ignores case, so "File", "file" and "FILE" pass, and any other type
            // is rejected before the utility is called.
            if (!"File".equalsIgnoreCase(type)) {
                sendErrorResponse(object, "type 必须是 File!", "appSendPullPreviewFile");
                return;
            }
            DevToolLogger.printLog("[FilePlugin] 拉取预览文件: name=" + name);
            String filePreviewData = FlipperFileUtil.getFilePreviewData(name, parent, type);
            // Both a null and an empty preview string count as a missing preview and get an error
            // reply instead of a success reply with empty data.
            if (TextUtils.isEmpty(filePreviewData)) {
                sendErrorResponse(object, "预览文件不存在或为空!", "appSendPullPreviewFile");
                return;
            }
            Map<String, Object> responseData = new HashMap<>();
            responseData.put("success", true);
            responseData.put("message", "获取预览文件成功");
            responseData.put("data", filePreviewData);

            // 发送响应
            DevToolSendExecutor.getInstance().execute(responseData, getCategory(), "appSendPullPreviewFile", requestId);

        } catch (Exception e) {
            DevToolLogger.printLog("[FilePlugin] 拉取预览文件失败", e);
            sendErrorResponse(object, "拉取预览文件失败: " + e.getMessage(), "appSendPullPreviewFile");
        }
    }

    /**
     * 转换文件存储预览数据列表
     */
    private List<Map<String, Object>> convertFileStoragePreviewDataList(List<FileStoragePreviewData> previewDataList) {
        // Recursively converts the tree into maps, one level per call. A null or empty input
        // yields an empty list, never null. For example, a directory with two plain files becomes
        // one map whose child holds two maps, each with an empty child list.
        List<Map<String, Object>> fileDir = new ArrayList<>();
        if (previewDataList != null && !previewDataList.isEmpty()) {
            for (FileStoragePreviewData previewData : previewDataList) {
                Map<String, Object> stringObjectMap = new HashMap<>();
                putSafeObject(stringObjectMap, "size", previewData.getSize());
                putSafeObject(stringObjectMap, "type", previewData.getType());
                putSafeObject(stringObjectMap, "name", previewData.getName());
                putSafeObject(stringObjectMap, "parent", previewData.getParent());
                // 递归转换子节点
                List<Map<String, Object>> childList = convertFileStoragePreviewDataList(previewData.getChild());
                putSafeObject(stringObjectMap, "child", childList);
                putSafeObject(stringObjectMap, "cnt", previewData.getCnt());
                putSafeObject(stringObjectMap, "lastModifiedTime", previewData.getLastModifiedTime());
                fileDir.add(stringObjectMap);
            }
        }
        return fileDir;
    }

    /**
     * Converts one downloaded segment into the reply map. The segment bytes go under the key
     * segmentData, the same key the upload handler reads. A null segment gives an empty map.
     */
    private Map<String, Object> convertFileSplitData(FileSplitData fileSplitData) {
        Map<String, Object> stringObjectMap = new HashMap<>();
        if (fileSplitData != null) {
            putSafeObject(stringObjectMap, "type", fileSplitData.getType());
            putSafeObject(stringObjectMap, "zipName", fileSplitData.getZipName());
            putSafeObject(stringObjectMap, "name", fileSplitData.getName());
            putSafeObject(stringObjectMap, "parent", fileSplitData.getParent());
            putSafeObject(stringObjectMap, "seqId", fileSplitData.getSeqId());
            putSafeObject(stringObjectMap, "segmentIndex", fileSplitData.getSegmentIndex());
            putSafeObject(stringObjectMap, "segmentData", fileSplitData.getFileData());
        }
        return stringObjectMap;
    }

    /**
     * Converts the split layout into the info reply map. A null input gives an empty map.
     */
    private Map<String, Object> convertFileSplitInfo(FileSplitInfo fileSplitInfo) {
        Map<String, Object> stringObjectMap = new HashMap<>();
        if (fileSplitInfo != null) {
            putSafeObject(stringObjectMap, "type", fileSplitInfo.getType());
            putSafeObject(stringObjectMap, "zipName", fileSplitInfo.getZipName());
            putSafeObject(stringObjectMap, "name", fileSplitInfo.getName());
            putSafeObject(stringObjectMap, "parent", fileSplitInfo.getParent());
            putSafeObject(stringObjectMap, "seqId", fileSplitInfo.getSeqId());
            putSafeObject(stringObjectMap, "segmentSize", fileSplitInfo.getSegmentSize());
            putSafeObject(stringObjectMap, "segmentCount", fileSplitInfo.getSegmentCount());
            putSafeObject(stringObjectMap, "totalSize", fileSplitInfo.getTotalSize());
        }
        return stringObjectMap;
    }

    /**
     * Upload metadata kept between the push, segment and complete messages of one chunked upload.
     * The fields are package-private and read directly by the handlers.
     */
    public static class TransformFile {
        String name;
        String parent;
        String seqId;
        String type;
        String zipName;
        /**
         * Boxed so that it can carry the value validated at push time.
         */
        Integer segmentSize;
        /**
         * The size exactly as received at push time, before parsing.
         */
        String totalSizeStr;

        /**
         * The private constructor limits creation to code inside the enclosing class, which here
         * is only the push handler.
         */
        private TransformFile() {}
    }

    /**
     * 发送错误响应
     */
    private void sendErrorResponse(org.json.JSONObject object, String message, String responseType) {
        // Error replies carry success false, the message and an empty data list, under the
        // caller's reply type.
        try {
            // requestId is read again from the original message, so the error reply carries the
            // same id as the request it answers.
            String requestId = (String) JsonUtils.toSimpleObjectMap(object.toString()).get("requestId");
            Map<String, Object> errorData = new HashMap<>();
            errorData.put("success", false);
            errorData.put("message", message);
            errorData.put("data", new ArrayList<>());

            // 发送错误响应
            DevToolSendExecutor.getInstance().execute(errorData, getCategory(), responseType, requestId);

        } catch (Exception e) {
            // If building or sending the error reply fails, the failure is only logged and the
            // desktop gets no reply.
            DevToolLogger.printLog("[FilePlugin] 发送错误响应失败", e);
        }
    }
}
