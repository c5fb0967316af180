/*
 * Holds the names of native libraries as string constants, grouped into one nested class per
 * module under Library. Each value is a bare name with no directory, prefix or file extension.
 * Every group repeats STLPORT_SHARED with the same value, so code that combines several groups
 * meets that name more than once. The constants only hold text: nothing here loads a library or
 * sets an order.
 */
package com.velvalia.hcicloudsdk.common.utils;

/**
 * Its only member is the nested Library class, where all the constants live.
 */
public class HciConst
{

    /**
     * sdk库文件名
     */
    public static final class Library
    {
        /**
         * base
         */
        public static final class SYS
        {
            /**
             * SYS has seven names: the STLPORT_SHARED name found in every group, three more
             * without the hci_ prefix (jtz, jtspeex, jtopus), hci_curl, and the hci_sys pair.
             */
            public static final String STLPORT_SHARED = "stlport_shared";

            /**
             * The constant is named CURL, but its value carries the hci_ prefix.
             */
            public static final String CURL = "hci_curl";

            public static final String JTZ = "jtz";

            public static final String JTSPEEX = "jtspeex";

            public static final String JTOPUS = "jtopus";

            public static final String HCI_SYS = "hci_sys";

            /**
             * Every module group pairs a core name with a _jni name, as hci_sys and hci_sys_jni do
             * here.
             */
            public static final String HCI_SYS_JNI = "hci_sys_jni";
        }

        /**
         * 语音识别模块
         */
        public static final class ASR
        {
            /**
             * Besides the core and _jni names, ASR lists three local recognizer names (v4, plain,
             * ft) and one cloud name. The two iSpeak values keep their mixed case, unlike their
             * all-caps constant names.
             */
            public static final String STLPORT_SHARED = "stlport_shared";

            public static final String HCI_ASR = "hci_asr";

            public static final String ISPEAKDNNLITE = "iSpeakDNNLite";

            public static final String ISPEAKGRMDNNLITE = "iSpeakGrmDNNLite";

            public static final String HCI_ASR_LOCAL_V4_RECOG = "hci_asr_local_v4_recog";

            public static final String HCI_ASR_LOCAL_RECOG = "hci_asr_local_recog";

            public static final String HCI_ASR_LOCAL_FT_RECOG = "hci_asr_local_ft_recog";

            public static final String HCI_ASR_CLOUD_RECOG = "hci_asr_cloud_recog";

            public static final String HCI_ASR_JNI = "hci_asr_jni";
        }

        /**
         * 手写识别模块
         */
        public static final class HWR
        {
            /**
             * Besides its local and cloud recognizer names, HWR has penscript and associate
             * entries that follow neither pattern.
             */
            public static final String STLPORT_SHARED = "stlport_shared";

            public static final String HCI_HWR = "hci_hwr";

            public static final String HCI_HWR_PENSCRIPT = "hci_hwr_penscript";

            public static final String HCI_HWR_LOCAL_RECOG = "hci_hwr_local_recog";

            public static final String HCI_HWR_CLOUD_RECOG = "hci_hwr_cloud_recog";

            public static final String HCI_HWR_ASSOCIATE = "hci_hwr_associate";

            public static final String HCI_HWR_JNI = "hci_hwr_jni";
        }

        /**
         * 自然语言处理模块
         */
        public static final class NLU
        {
            /**
             * NLU, AFR, FPR and VPR share one shape: the shared name, the core name, the _jni
             * name, then one _local_recog and one _cloud_recog name.
             */
            public static final String STLPORT_SHARED = "stlport_shared";

            public static final String HCI_NLU = "hci_nlu";

            public static final String HCI_NLU_JNI = "hci_nlu_jni";

            public static final String HCI_NLU_LOCAL_RECOG = "hci_nlu_local_recog";

            public static final String HCI_NLU_CLOUD_RECOG = "hci_nlu_cloud_recog";
        }

        /**
         * 人脸识别库
         */
        public static final class AFR
        {
            public static final String STLPORT_SHARED = "stlport_shared";

            public static final String HCI_AFR = "hci_afr";

            public static final String HCI_AFR_JNI = "hci_afr_jni";

            public static final String HCI_AFR_LOCAL_RECOG = "hci_afr_local_recog";

            public static final String HCI_AFR_CLOUD_RECOG = "hci_afr_cloud_recog";
        }

        /**
         * 指纹识别库
         */
        public static final class FPR
        {
            public static final String STLPORT_SHARED = "stlport_shared";

            public static final String HCI_FPR = "hci_fpr";

            public static final String HCI_FPR_JNI = "hci_fpr_jni";

            public static final String HCI_FPR_LOCAL_RECOG = "hci_fpr_local_recog";

            public static final String HCI_FPR_CLOUD_RECOG = "hci_fpr_cloud_recog";
        }

        /**
         * 声纹识别模块
         */
        public static final class VPR
        {
            public static final String STLPORT_SHARED = "stlport_shared";

            public static final String HCI_VPR = "hci_vpr";

            public static final String HCI_VPR_JNI = "hci_vpr_jni";

            public static final String HCI_VPR_LOCAL_RECOG = "hci_vpr_local_recog";

            public static final String HCI_VPR_CLOUD_RECOG = "hci_vpr_cloud_recog";
        }

        /**
         * 语义索引模块
         */
        public static final class KB
        {
            /**
             * KB has a local recognizer name but no cloud one.
             */
            public static final String STLPORT_SHARED = "stlport_shared";

            public static final String HCI_KB = "hci_kb";

            public static final String HCI_KB_JNI = "hci_kb_jni";

            public static final String HCI_KB_LOCAL_RECOG = "hci_kb_local_recog";
        }

        /**
         * 文字识别模块
         */
        public static final class OCR
        {
            /**
             * The iRead values do not follow their constant names: IREAD_BANKCARD holds BankCard
             * and IREAD_TEMPLATE holds iReadForm.
             */
            public static final String STLPORT_SHARED = "stlport_shared";

            public static final String OPENCV_CORE = "opencv_core";

            public static final String OPENCV_IMGPROC = "opencv_imgproc";

            public static final String IREAD_BANKCARD = "BankCard";

            public static final String IREAD_BIZCARD = "iRead_BizCard";

            public static final String IREAD_TEMPLATE = "iReadForm";

            public static final String IREAD_FUNCTION = "iRead_Function";

            public static final String HCI_OCR = "hci_ocr";

            public static final String HCI_OCR_CLOUD_RECOG = "hci_ocr_cloud_recog";

            public static final String HCI_OCR_JNI = "hci_ocr_jni";

            public static final String HCI_OCR_LOCAL_RECOG = "hci_ocr_local_recog";

            /**
             * Three local variants (template, bizcard, bankcard) sit beside the plain
             * hci_ocr_local_recog name.
             */
            public static final String HCI_OCR_LOCAL_RECOG_TEMPLATE = "hci_ocr_local_recog_template";

            public static final String HCI_OCR_LOCAL_RECOG_BIZCARD = "hci_ocr_local_recog_bizcard";

            public static final String HCI_OCR_LOCAL_RECOG_BANKCARD = "hci_ocr_local_recog_bankcard";
        }

        /**
         * 机器翻译模块
         */
        public static final class MT
        {
            /**
             * MT has only a cloud name, and that name ends in _trans rather than _recog.
             */
            public static final String STLPORT_SHARED = "stlport_shared";

            public static final String HCI_MT = "hci_mt";

            public static final String HCI_MT_JNI = "hci_mt_jni";

            public static final String HCI_MT_CLOUD_TRANS = "hci_mt_cloud_trans";
        }

        /**
         * 语音合成模块
         */
        public static final class TTS
        {
            /**
             * TTS has no _recog names. Its engine names end in _synth or _synth_sing: one cloud
             * name and seven local variants.
             */
            public static final String STLPORT_SHARED = "stlport_shared";

            public static final String HCI_TTS_LOCAL_N4_SYNTH = "hci_tts_local_n4_synth";

            public static final String HCI_TTS_LOCAL_N6_SYNTH = "hci_tts_local_n6_synth";

            public static final String HCI_TTS_LOCAL_V6_SYNTH = "hci_tts_local_v6_synth";

            /**
             * This value and the v6 one below put a hyphen inside the name (n6-v5, v6-v5), while
             * the constants use underscores.
             */
            public static final String HCI_TTS_LOCAL_N6_V5_SYNTH = "hci_tts_local_n6-v5_synth";

            public static final String HCI_TTS_LOCAL_V6_V5_SYNTH = "hci_tts_local_v6-v5_synth";

            public static final String HCI_TTS_LOCAL_SYNTH = "hci_tts_local_synth";

            /**
             * The value hci_tts_local_synth_sing contains no v7, so a search by value and a search
             * by constant name find different things.
             */
            public static final String HCI_TTS_LOCAL_V7_SYNTH = "hci_tts_local_synth_sing";

            public static final String HCI_TTS_CLOUD_SYNTH = "hci_tts_cloud_synth";

            public static final String HCI_TTS = "hci_tts";

            public static final String HCI_TTS_JNI = "hci_tts_jni";
        }
    }

}
