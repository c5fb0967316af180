package ctrip.android.dynamic.status

import ctrip.foundation.ProguardKeep

@ProguardKeep
enum class DynamicLoadStatus {
    STATUS_IDLE,  //空闲
    STATUS_CHECKING_NEWEST_VERSION,  //检查最新版本
    STATUS_CHECK_NEWEST_VERSION_FINISH,  //检查最新版本完毕
    STATUS_DOWNLOADING,  //下载中
    STATUS_DOWNLOAD_SUCCESS,  //下载成功
    STATUS_DOWNLOAD_FAILED,  //下载失败
    STATUS_LOADING,  //加载中
    STATUS_LOAD_SUCCESS,  //加载成功
    STATUS_LOAD_FAILED,  //加载失败
    STATUS_CHECK_SUCCESS,  //检查成功
    STATUS_CHECK_FAILED // 检查失败
}
