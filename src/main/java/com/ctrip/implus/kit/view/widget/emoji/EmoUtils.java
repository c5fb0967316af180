/*
 * Turns bracketed text tags such as [Grin] into inline emoji images, and manages downloadable GIF
 * emoji packs on local storage. Three static lists feed emoji panels. wrapTextEmoji scans text
 * with a bracket regex and looks each match up in a tag-to-drawable map, which is built on first
 * use. The pack helpers all derive paths from one root folder, and a pack of a given type keeps
 * its zip, its GIFs and its cover images in the same folder. needLoadAll checks whether the zip is
 * there, the unzip methods extract on a background thread and report back on the UI thread, and
 * deleteZipEmotion removes the zip. Every method first offers its call to PatchProxy and returns
 * early when the proxy handles it.
 */
package com.ctrip.implus.kit.view.widget.emoji;

import android.common.lib.logcat.L;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;

import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.FileUtil;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.utils.ThreadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.DrawableRes;
import res.StringRes;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static state and static methods. The lists and the tag map are shared by every caller
 * in the process. Touching the class runs the static initialisers below, including the I18nManager
 * lookups for youyouEmotion, before any method body runs.
 */
public class EmoUtils {
    /**
     * Redirect passed to PatchProxy by every method here, and each anonymous runnable declares its
     * own. The shown code never assigns it. While no redirect is installed, the proxy reports the
     * call as unsupported and the method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Root for downloaded packs, built once at class load from FileUtil.FOLDER. getEmotionFolder
     * appends the pack type and a separator, so type "youyou" gives FOLDER + "Emotion/youyou/"
     * (written with the platform separator).
     */
    public static final String emotionPath = FileUtil.FOLDER + "Emotion" + File.separator;


    /**
     * Matches an opening bracket, then any run of characters that are not brackets, then a closing
     * bracket, so it finds innermost tags. In "a[[Grin]]" the match is "[Grin]" at offsets 2 to 8,
     * and "[]" matches with empty content. The pattern does not check that the tag is known;
     * wrapTextEmoji leaves unknown matches as plain text.
     */
    private static Pattern emojiPattern = Pattern.compile("\\[[^\\[\\]]*\\]");

    /**
     * Maps a tag string to a drawable id and is filled on first use by getEmotionRes through
     * fillClassicEmotionMap. Keys are exact and case-sensitive: "[grin]" is absent while "[Grin]"
     * is present. Both tags of an emoji map to the same id. This is the only lookup wrapTextEmoji
     * uses, so a tag must be put here to render as an image, not just added to a panel list.
     */
    private static final HashMap<String, Integer> classicEmotionMapNew = new HashMap<>();

    // entries with id -1 are empty slots
    public static List<NewClassicEmojiItemInfo> classicEmotionNewWithUU = Arrays.asList(
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_grin, "[Grin]", "[龇牙]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_joyful, "[Joyful]", "[愉快]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_smile, "[Smile]", "[微笑]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_trick, "[Trick]", "[坏笑]"),

            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_askance, "[Askance]", "[斜眼看]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_tongue, "[Tongue]", "[调皮]"),

            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_chukle, "[Chukle]", "[偷笑]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_bald, "[Bald]", "[秃了]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_happy, "[Happy]", "[开心]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_tension, "[Tension]", "[紧张]"),

            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_think, "[Think]", "[思考]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_grimace, "[Grimace]", "[鬼脸]"),

            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_facepalm, "[Facepalm]", "[捂脸]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_joy_tears, "[JoyTears]", "[笑哭]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_like, "[Like]", "[喜欢]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_cry, "[Cry]", "[大哭]"),

            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_awkward, "[Awkward]", "[尴尬]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_tiptop, "[Tiptop]", "[强]"),

            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_sob, "[Sob]", "[哭]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_kiss, "[Kiss]", "[亲亲]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_clap, "[Clap]", "[鼓掌]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_smart, "[Smart]", "[机智]"),

            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_congratulate, "[Congratulate]", "[庆祝]"),
            new NewClassicEmojiItemInfo(-1, "", ""),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_onlooker, "[Onlooker]", "[吃瓜]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_sneer, "[Sneer]", "[冷笑]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_shy, "[Shy]", "[害羞]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_afraid, "[Afraid]", "[害怕]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_worry, "[worry]", "[担心]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_panic, "[Panic]", "[惊悚]"),

            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_surprise, "[Surprise]", "[惊讶]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_pick_eyebrows, "[PickEyebrows]", "[挑眉]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_scowl, "[Scowl]", "[呆]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_bye, "[Bye]", "[再见]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_go_fot_it, "[GoFotIt]", "[加油]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_yawn, "[Yawn]", "[打哈欠]"),


            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_salute, "[Salute]", "[抱拳]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_confusion, "[Confusion]", "[疑惑]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_eyepalm, "[Eyepalm]", "[捂眼]"),

            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_aixinlian, "[LoveFace]", "[爱心脸]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_ye, "[Yeah!]", "[耶]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_em, "[Sweat]", "[em]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_baozha, "[Explode]", "[爆炸]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_xingxingyan, "[StarEyes]", "[星星眼]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_yes_sir, "[YesSir]", "[yesSir]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_baiyan, "[Slight]", "[白眼]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_liekai, "[Split]", "[裂开]"),
            new NewClassicEmojiItemInfo(-1, "", ""),

            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_yun, "[Giddy]", "[晕]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_tianshi, "[Angel]", "[天使]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_xu, "[Shhh]", "[嘘]"),

            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_wabikong, "[NosePick]", "[挖鼻孔]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_shengqi, "[Angry]", "[生气]"),

            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_nanguo, "[Sad]", "[难过]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_linggan, "[Idea]", "[灵感]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_yanjing, "[Glasses]", "[眼镜]"),

            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_weiqu, "[Wronged]", "[委屈]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_jingxi, "[Surprising]", "[惊喜]"),

            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_tuhuo, "[SpitFire]", "[吐火]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_ruhua, "[Ruhua]", "[如花]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_touteng, "[Headache]", "[头疼]"),

            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_outu, "[Vomit]", "[呕吐]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_666, "[Awesome]", "[666]"),

            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_leile, "[Tired]", "[累了]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_kun, "[Sleepy]", "[困]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_shuai, "[Toasted]", "[衰]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_lalianzui, "[Secret]", "[拉链嘴]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_keai, "[Cute]", "[可爱]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_tanqi, "[Sigh]", "[叹气]"),

            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_jianshen, "[Fitness]", "[健身]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_tuxue, "[Hematemesis]", "[吐血]"),

            new NewClassicEmojiItemInfo(-1, "", ""),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_tanshou, "[Helpless]", "[摊手]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_gongzuo, "[Work]", "[工作]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_hekele, "[Coke]", "[喝可乐]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_fuetou, "[Incapable]", "[扶额头]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_kouzhao, "[Mask]", "[口罩]"),

            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_haipa, "[Fear]", "[恐惧]"),

            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_ganben, "[Cheers]", "[干杯]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_hecha, "[Tea]", "[喝茶]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_jiaban, "[Overtime]", "[加班]"),

            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_exin, "[Nausea]", "[恶心]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_dapenti, "[Sneeze]", "[打喷嚏]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_mojing, "[CoolGuy]", "[墨镜]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_bucuowo, "[GoodJob]", "[不错哦]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_fashou, "[Fever]", "[发烧]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_fangdajing, "[Loupe]", "[放大镜]"),

            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_xinsui, "[HeartBroken]", "[心碎]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_huo, "[Fire]", "[火]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_huashu, "[Flower]", "[花束]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_birthday, "[Birthday]", "[生日]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_gift, "[Gift]", "[礼物]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_shui, "[Drops]", "[水]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_xingxing, "[Star]", "[星星]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_taiyang, "[Sun]", "[太阳]"),
            new NewClassicEmojiItemInfo(-1, "", ""),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_yibaifen, "[100]", "[一百分]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_wenhao, "[?]", "[问号]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_gantanhao, "[!]", "[感叹号]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_woshou, "[ShakeHands]", "[握手]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_dadianhua, "[Call]", "[打电话]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_jiandaoshou, "[Victory]", "[剪刀手]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_paishou, "[Clapping]", "[拍手]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_bixin, "[Heart]", "[比心]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_ok, "[Ok]", "[ok]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_thumbs_up, "[ThumbsUp]", "[点赞]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_thumbs_down, "[ThumbsDown]", "[踩]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_beg, "[Beg]", "[合掌]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_hands_up, "[HandsUp]", "[举手]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_doge, "[Doge]", "[狗]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_husky, "[Husky]", "[二哈]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_cat, "[Cat]", "[猫]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_shit, "[Shit]", "[便便]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_pig, "[Pig]", "[猪]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_demon, "[Demon]", "[恶魔]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_love, "[Love]", "[爱心]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_stars_eye, "[StarsEye]", "[星星眼uu]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_blink, "[Blink]", "[眨眼]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_dizzy, "[Dizzy]", "[晕uu]"),
            new NewClassicEmojiItemInfo(-1, "", ""),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_frighten, "[Frighten]", "[吓]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_like_uu, "[LikeUu]", "[喜欢uu]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_speechless, "[Speechless]", "[无语]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_why, "[Why]", "[问号uu]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_push_glasses, "[PushGlasses]", "[托眼镜]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_angry_uu, "[AngryUu]", "[生气uu]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_shy_uu, "[ShyUu]", "[害羞uu]"),
            new NewClassicEmojiItemInfo(-1, "", "")
    );


    /**
     * Matches classicEmotionNewWithUU entry for entry up to [HandsUp], then keeps only [Shit],
     * [Demon] and [Love]. [Doge], [Husky], [Cat], [Pig] and the ten entries from [StarsEye] to
     * [ShyUu] appear only in the longer list. The map still holds their tags, so text containing
     * them renders whichever list is shown. In both lists a -1 entry follows every 23 emoji, at
     * indexes 23, 47, 71 and 95. One more closes the shorter final run: index 112 here, and 119
     * and 127 in the longer list. Inserting or removing an entry moves every later -1 slot.
     */
    public static List<NewClassicEmojiItemInfo> classicEmotionNew = Arrays.asList(
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_grin, "[Grin]", "[龇牙]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_joyful, "[Joyful]", "[愉快]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_smile, "[Smile]", "[微笑]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_trick, "[Trick]", "[坏笑]"),

            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_askance, "[Askance]", "[斜眼看]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_tongue, "[Tongue]", "[调皮]"),

            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_chukle, "[Chukle]", "[偷笑]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_bald, "[Bald]", "[秃了]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_happy, "[Happy]", "[开心]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_tension, "[Tension]", "[紧张]"),

            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_think, "[Think]", "[思考]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_grimace, "[Grimace]", "[鬼脸]"),

            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_facepalm, "[Facepalm]", "[捂脸]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_joy_tears, "[JoyTears]", "[笑哭]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_like, "[Like]", "[喜欢]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_cry, "[Cry]", "[大哭]"),

            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_awkward, "[Awkward]", "[尴尬]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_tiptop, "[Tiptop]", "[强]"),

            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_sob, "[Sob]", "[哭]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_kiss, "[Kiss]", "[亲亲]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_clap, "[Clap]", "[鼓掌]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_smart, "[Smart]", "[机智]"),

            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_congratulate, "[Congratulate]", "[庆祝]"),
            new NewClassicEmojiItemInfo(-1, "", ""),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_onlooker, "[Onlooker]", "[吃瓜]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_sneer, "[Sneer]", "[冷笑]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_shy, "[Shy]", "[害羞]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_afraid, "[Afraid]", "[害怕]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_worry, "[worry]", "[担心]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_panic, "[Panic]", "[惊悚]"),

            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_surprise, "[Surprise]", "[惊讶]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_pick_eyebrows, "[PickEyebrows]", "[挑眉]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_scowl, "[Scowl]", "[呆]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_bye, "[Bye]", "[再见]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_go_fot_it, "[GoFotIt]", "[加油]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_yawn, "[Yawn]", "[打哈欠]"),


            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_salute, "[Salute]", "[抱拳]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_confusion, "[Confusion]", "[疑惑]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_eyepalm, "[Eyepalm]", "[捂眼]"),

            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_aixinlian, "[LoveFace]", "[爱心脸]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_ye, "[Yeah!]", "[耶]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_em, "[Sweat]", "[em]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_baozha, "[Explode]", "[爆炸]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_xingxingyan, "[StarEyes]", "[星星眼]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_yes_sir, "[YesSir]", "[yesSir]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_baiyan, "[Slight]", "[白眼]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_liekai, "[Split]", "[裂开]"),
            new NewClassicEmojiItemInfo(-1, "", ""),

            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_yun, "[Giddy]", "[晕]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_tianshi, "[Angel]", "[天使]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_xu, "[Shhh]", "[嘘]"),

            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_wabikong, "[NosePick]", "[挖鼻孔]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_shengqi, "[Angry]", "[生气]"),

            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_nanguo, "[Sad]", "[难过]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_linggan, "[Idea]", "[灵感]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_yanjing, "[Glasses]", "[眼镜]"),

            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_weiqu, "[Wronged]", "[委屈]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_jingxi, "[Surprising]", "[惊喜]"),

            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_tuhuo, "[SpitFire]", "[吐火]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_ruhua, "[Ruhua]", "[如花]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_touteng, "[Headache]", "[头疼]"),

            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_outu, "[Vomit]", "[呕吐]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_666, "[Awesome]", "[666]"),

            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_leile, "[Tired]", "[累了]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_kun, "[Sleepy]", "[困]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_shuai, "[Toasted]", "[衰]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_lalianzui, "[Secret]", "[拉链嘴]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_keai, "[Cute]", "[可爱]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_tanqi, "[Sigh]", "[叹气]"),

            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_jianshen, "[Fitness]", "[健身]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_tuxue, "[Hematemesis]", "[吐血]"),

            new NewClassicEmojiItemInfo(-1, "", ""),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_tanshou, "[Helpless]", "[摊手]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_gongzuo, "[Work]", "[工作]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_hekele, "[Coke]", "[喝可乐]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_fuetou, "[Incapable]", "[扶额头]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_kouzhao, "[Mask]", "[口罩]"),

            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_haipa, "[Fear]", "[恐惧]"),

            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_ganben, "[Cheers]", "[干杯]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_hecha, "[Tea]", "[喝茶]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_jiaban, "[Overtime]", "[加班]"),

            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_exin, "[Nausea]", "[恶心]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_dapenti, "[Sneeze]", "[打喷嚏]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_mojing, "[CoolGuy]", "[墨镜]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_bucuowo, "[GoodJob]", "[不错哦]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_fashou, "[Fever]", "[发烧]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_fangdajing, "[Loupe]", "[放大镜]"),

            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_xinsui, "[HeartBroken]", "[心碎]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_huo, "[Fire]", "[火]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_huashu, "[Flower]", "[花束]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_birthday, "[Birthday]", "[生日]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_gift, "[Gift]", "[礼物]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_shui, "[Drops]", "[水]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_xingxing, "[Star]", "[星星]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_taiyang, "[Sun]", "[太阳]"),
            new NewClassicEmojiItemInfo(-1, "", ""),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_yibaifen, "[100]", "[一百分]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_wenhao, "[?]", "[问号]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_gantanhao, "[!]", "[感叹号]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_woshou, "[ShakeHands]", "[握手]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_dadianhua, "[Call]", "[打电话]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_jiandaoshou, "[Victory]", "[剪刀手]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_paishou, "[Clapping]", "[拍手]"),
            new NewClassicEmojiItemInfo(DrawableRes.imkit_emoji_bixin, "[Heart]", "[比心]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_ok, "[Ok]", "[ok]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_thumbs_up, "[ThumbsUp]", "[点赞]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_thumbs_down, "[ThumbsDown]", "[踩]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_beg, "[Beg]", "[合掌]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_hands_up, "[HandsUp]", "[举手]"),

            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_shit, "[Shit]", "[便便]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_demon, "[Demon]", "[恶魔]"),
            new NewClassicEmojiItemInfo(DrawableRes.im_emoji_love, "[Love]", "[爱心]"),
            new NewClassicEmojiItemInfo(-1, "", "")
    );


    /**
     * An older panel list built from raw integer values instead of drawables and tags. A -1 entry
     * follows every 20 values, at indexes 20 and 41, and one more closes the list at index 51.
     * None of these entries has a tag in classicEmotionMapNew, so wrapTextEmoji never turns text
     * into them.
     */
    public static List<ClassicEmojiItemInfo> classicEmotion = Arrays.asList(
            new ClassicEmojiItemInfo(0x1f601),
            new ClassicEmojiItemInfo(0x1f602),
            new ClassicEmojiItemInfo(0x1f603),
            new ClassicEmojiItemInfo(0x1f604),
            new ClassicEmojiItemInfo(0x1f605),
            new ClassicEmojiItemInfo(0x1f606),
            new ClassicEmojiItemInfo(0x1F609),
            new ClassicEmojiItemInfo(0x1F60A),
            new ClassicEmojiItemInfo(0x1F60B),
            new ClassicEmojiItemInfo(0x1F60D),
            new ClassicEmojiItemInfo(0x1F618),
            new ClassicEmojiItemInfo(0x1F61A),
            new ClassicEmojiItemInfo(0x1F60F),
            new ClassicEmojiItemInfo(0x1F623),
            new ClassicEmojiItemInfo(0x1F625),
            new ClassicEmojiItemInfo(0x1F62A),
            new ClassicEmojiItemInfo(0x1F62B),
            new ClassicEmojiItemInfo(0x1F60C),
            new ClassicEmojiItemInfo(0x1F61C),
            new ClassicEmojiItemInfo(0x1F61D),
            new ClassicEmojiItemInfo(-1),
            new ClassicEmojiItemInfo(0x1F612),
            new ClassicEmojiItemInfo(0x1F613),
            new ClassicEmojiItemInfo(0x1F614),
            new ClassicEmojiItemInfo(0x1F632),
            new ClassicEmojiItemInfo(0x1F616),
            new ClassicEmojiItemInfo(0x1F61E),
            new ClassicEmojiItemInfo(0x1F624),
            new ClassicEmojiItemInfo(0x1F622),
            new ClassicEmojiItemInfo(0x1F62D),
            new ClassicEmojiItemInfo(0x1F628),
            new ClassicEmojiItemInfo(0x1F629),
            new ClassicEmojiItemInfo(0x1F630),
            new ClassicEmojiItemInfo(0x1F631),
            new ClassicEmojiItemInfo(0x1F633),
            new ClassicEmojiItemInfo(0x1F635),
            new ClassicEmojiItemInfo(0x1F621),
            new ClassicEmojiItemInfo(0x1F620),
            new ClassicEmojiItemInfo(0x1F637),
            new ClassicEmojiItemInfo(0x1F44C),
            new ClassicEmojiItemInfo(0x1F44D),
            new ClassicEmojiItemInfo(-1),
            new ClassicEmojiItemInfo(0x1F64F),
            new ClassicEmojiItemInfo(0x1F4AA),
            new ClassicEmojiItemInfo(0x1F47F),
            new ClassicEmojiItemInfo(0x1F47B),
            new ClassicEmojiItemInfo(0x1F49D),
            new ClassicEmojiItemInfo(0x1F381),
            new ClassicEmojiItemInfo(0x1F382),
            new ClassicEmojiItemInfo(0x1F388),
            new ClassicEmojiItemInfo(0x1F4B0),
            new ClassicEmojiItemInfo(-1));

    /**
     * GIF pack entries, each with a file base name, a label and the pack type "youyou". Each label
     * is fetched from I18nManager once, while the class initialises, and keeps that value whatever
     * getString would return later. Passing a name and this type to getEmotionPath gives, for
     * example, FOLDER + "Emotion/youyou/im_emoji_youyou_hi.gif".
     */
    public static List<GifEmotionItemInfo> youyouEmotion = Arrays.asList(//GIF 表情
            new GifEmotionItemInfo("im_emoji_youyou_thanks", I18nManager.getInstance().getString(null, StringRes.key_implus_thanks), "youyou"),
            new GifEmotionItemInfo("im_emoji_youyou_ok", I18nManager.getInstance().getString(null, StringRes.key_implus_all_right), "youyou"),
            new GifEmotionItemInfo("im_emoji_youyou_smile", I18nManager.getInstance().getString(null, StringRes.key_implus_smile), "youyou"),
            new GifEmotionItemInfo("im_emoji_youyou_dianzan", I18nManager.getInstance().getString(null, StringRes.key_implus_like), "youyou"),
            new GifEmotionItemInfo("im_emoji_youyou_bye", I18nManager.getInstance().getString(null, StringRes.key_implus_bye), "youyou"),
            new GifEmotionItemInfo("im_emoji_youyou_moe", I18nManager.getInstance().getString(null, StringRes.key_implus_acting_cute), "youyou"),
            new GifEmotionItemInfo("im_emoji_youyou_hi", I18nManager.getInstance().getString(null, StringRes.key_implus_hi), "youyou"),
            new GifEmotionItemInfo("im_emoji_youyou_holdon", I18nManager.getInstance().getString(null, StringRes.key_implus_hold_on), "youyou"),
            new GifEmotionItemInfo("im_emoji_youyou_shock", I18nManager.getInstance().getString(null, StringRes.key_implus_shock), "youyou"),
            new GifEmotionItemInfo("im_emoji_youyou_please", I18nManager.getInstance().getString(null, StringRes.key_implus_please), "youyou"),
            new GifEmotionItemInfo("im_emoji_youyou_heihei", I18nManager.getInstance().getString(null, StringRes.key_implus_heyhey), "youyou"),
            new GifEmotionItemInfo("im_emoji_youyou_jiong", I18nManager.getInstance().getString(null, StringRes.key_implus_jiong), "youyou"),
            new GifEmotionItemInfo("im_emoji_youyou_hahaha", I18nManager.getInstance().getString(null, StringRes.key_implus_hahaha), "youyou"),
            new GifEmotionItemInfo("im_emoji_youyou_pu", I18nManager.getInstance().getString(null, StringRes.key_implus_smirking), "youyou"),
            new GifEmotionItemInfo("im_emoji_youyou_weiqu", I18nManager.getInstance().getString(null, StringRes.key_implus_wronged), "youyou"),
            new GifEmotionItemInfo("im_emoji_youyou_cahan", I18nManager.getInstance().getString(null, StringRes.key_implus_sweat), "youyou"),
            new GifEmotionItemInfo("im_emoji_youyou_chu", I18nManager.getInstance().getString(null, StringRes.key_implus_muah), "youyou"),
            new GifEmotionItemInfo("im_emoji_youyou_hug", I18nManager.getInstance().getString(null, StringRes.key_implus_hug), "youyou"),
            new GifEmotionItemInfo("im_emoji_youyou_wua", I18nManager.getInstance().getString(null, StringRes.key_implus_cry), "youyou"),
            new GifEmotionItemInfo("im_emoji_youyou_sign", I18nManager.getInstance().getString(null, StringRes.key_implus_helpless), "youyou")
    );

    /**
     * Deletes the way the soft keyboard's delete key does, by handing a synthetic key event to the
     * field. The field's own key handling and any attached listeners decide what is removed,
     * whether one character or a whole span. A null field is ignored.
     */
    public static void backspace(EditText editText) {
        // When PatchProxy reports the call as supported, the patched handler has done the work and
        // the body is skipped. Void methods just return. Methods with a value return result.result
        // cast to their own type.
        if (PatchProxy.proxy(new Object[]{editText}, null, changeQuickRedirect, true, 3740, new Class[]{EditText.class}).isSupported) {
            return;
        }
        if (editText == null) return;
        // The action 0 is ACTION_DOWN, with zero times, repeat count, meta state, device and scan
        // code. Only the down event is built. The flags mark it as coming from the soft keyboard
        // and keep the device in touch mode while the field handles it.
        KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        // The boolean telling whether the field handled the event is not used, so the caller
        // cannot tell if anything was deleted.
        editText.dispatchKeyEvent(event);
    }

    /**
     * Passes only the pack's zip path to FileUtil.deleteFileFromSdcard; the folder holding
     * extracted GIFs and covers is not passed. The work runs on a background thread with no
     * callback. As a result, needLoadAll(type) can still return false just after this call and
     * returns true once the deletion has run.
     */
    public static void deleteZipEmotion(final String type) {
        if (PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 3748, new Class[]{String.class}).isSupported) {
            return;
        }
        // type is a final parameter so the runnable can capture it. The calling thread returns at
        // once.
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                // Runnables consult the proxy too, with this as the receiver and false for the
                // static flag, so a patch can replace only the background work and leave the outer
                // method intact.
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3753, new Class[0]).isSupported) {
                    return;
                }
                // The zip path is built inside the runnable from emotionPath and type, at the
                // moment the deletion runs.
                FileUtil.deleteFileFromSdcard(getEmotionZipPath(type));
            }
        });
    }

    /**
     * Registers every tag wrapTextEmoji can render. For each drawable it reads the id into a local
     * once, then either puts both the English and the Chinese tag, or puts one tag now and the
     * other in the English block near the end. Put order does not matter in a HashMap, but a key
     * put twice keeps the last id. A new tag that reuses an existing string would therefore
     * replace that emoji's image.
     */
    private static void fillClassicEmotionMap() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3739, new Class[0]).isSupported) {
            return;
        }
        // Each local holds a DrawableRes id so that both puts for one emoji use the same value.
        // The imkit_ locals further down are reused again by the English puts at the end of the
        // method.
        int im_emoji_grin = DrawableRes.im_emoji_grin;
        putClassicEmotionMap("[Grin]", im_emoji_grin);
        putClassicEmotionMap("[龇牙]", im_emoji_grin);
        int im_emoji_joyful = DrawableRes.im_emoji_joyful;
        putClassicEmotionMap("[Joyful]", im_emoji_joyful);
        putClassicEmotionMap("[愉快]", im_emoji_joyful);
        int im_emoji_smile = DrawableRes.im_emoji_smile;
        putClassicEmotionMap("[Smile]", im_emoji_smile);
        putClassicEmotionMap("[微笑]", im_emoji_smile);
        int im_emoji_trick = DrawableRes.im_emoji_trick;
        putClassicEmotionMap("[Trick]", im_emoji_trick);
        putClassicEmotionMap("[坏笑]", im_emoji_trick);
        int im_emoji_askance = DrawableRes.im_emoji_askance;
        putClassicEmotionMap("[Askance]", im_emoji_askance);
        putClassicEmotionMap("[斜眼看]", im_emoji_askance);
        int im_emoji_bald = DrawableRes.im_emoji_bald;
        putClassicEmotionMap("[Bald]", im_emoji_bald);
        putClassicEmotionMap("[秃了]", im_emoji_bald);
        int im_emoji_chukle = DrawableRes.im_emoji_chukle;
        putClassicEmotionMap("[Chukle]", im_emoji_chukle);
        putClassicEmotionMap("[偷笑]", im_emoji_chukle);
        int im_emoji_sneer = DrawableRes.im_emoji_sneer;
        putClassicEmotionMap("[Sneer]", im_emoji_sneer);
        putClassicEmotionMap("[冷笑]", im_emoji_sneer);
        int im_emoji_tongue = DrawableRes.im_emoji_tongue;
        putClassicEmotionMap("[Tongue]", im_emoji_tongue);
        putClassicEmotionMap("[调皮]", im_emoji_tongue);
        int im_emoji_happy = DrawableRes.im_emoji_happy;
        putClassicEmotionMap("[Happy]", im_emoji_happy);
        putClassicEmotionMap("[开心]", im_emoji_happy);
        int im_emoji_grimace = DrawableRes.im_emoji_grimace;
        putClassicEmotionMap("[Grimace]", im_emoji_grimace);
        putClassicEmotionMap("[鬼脸]", im_emoji_grimace);
        int im_emoji_onlooker = DrawableRes.im_emoji_onlooker;
        putClassicEmotionMap("[Onlooker]", im_emoji_onlooker);
        putClassicEmotionMap("[吃瓜]", im_emoji_onlooker);
        int im_emoji_facepalm = DrawableRes.im_emoji_facepalm;
        putClassicEmotionMap("[Facepalm]", im_emoji_facepalm);
        putClassicEmotionMap("[捂脸]", im_emoji_facepalm);
        int im_emoji_joy_tears = DrawableRes.im_emoji_joy_tears;
        putClassicEmotionMap("[JoyTears]", im_emoji_joy_tears);
        putClassicEmotionMap("[笑哭]", im_emoji_joy_tears);
        int im_emoji_tension = DrawableRes.im_emoji_tension;
        putClassicEmotionMap("[Tension]", im_emoji_tension);
        putClassicEmotionMap("[紧张]", im_emoji_tension);
        int im_emoji_cry = DrawableRes.im_emoji_cry;
        putClassicEmotionMap("[Cry]", im_emoji_cry);
        putClassicEmotionMap("[大哭]", im_emoji_cry);
        int im_emoji_sob = DrawableRes.im_emoji_sob;
        putClassicEmotionMap("[Sob]", im_emoji_sob);
        putClassicEmotionMap("[哭]", im_emoji_sob);
        int im_emoji_awkward = DrawableRes.im_emoji_awkward;
        putClassicEmotionMap("[Awkward]", im_emoji_awkward);
        putClassicEmotionMap("[尴尬]", im_emoji_awkward);
        int im_emoji_tiptop = DrawableRes.im_emoji_tiptop;
        putClassicEmotionMap("[Tiptop]", im_emoji_tiptop);
        putClassicEmotionMap("[强]", im_emoji_tiptop);
        int im_emoji_think = DrawableRes.im_emoji_think;
        putClassicEmotionMap("[Think]", im_emoji_think);
        putClassicEmotionMap("[思考]", im_emoji_think);
        int im_emoji_clap = DrawableRes.im_emoji_clap;
        putClassicEmotionMap("[Clap]", im_emoji_clap);
        putClassicEmotionMap("[鼓掌]", im_emoji_clap);
        int im_emoji_smart = DrawableRes.im_emoji_smart;
        putClassicEmotionMap("[Smart]", im_emoji_smart);
        putClassicEmotionMap("[机智]", im_emoji_smart);
        int im_emoji_congratulate = DrawableRes.im_emoji_congratulate;
        putClassicEmotionMap("[Congratulate]", im_emoji_congratulate);
        putClassicEmotionMap("[庆祝]", im_emoji_congratulate);
        int im_emoji_kiss = DrawableRes.im_emoji_kiss;
        putClassicEmotionMap("[Kiss]", im_emoji_kiss);
        putClassicEmotionMap("[亲亲]", im_emoji_kiss);
        int im_emoji_like = DrawableRes.im_emoji_like;
        putClassicEmotionMap("[Like]", im_emoji_like);
        putClassicEmotionMap("[喜欢]", im_emoji_like);
        int im_emoji_shy = DrawableRes.im_emoji_shy;
        putClassicEmotionMap("[Shy]", im_emoji_shy);
        putClassicEmotionMap("[害羞]", im_emoji_shy);
        int im_emoji_afraid = DrawableRes.im_emoji_afraid;
        putClassicEmotionMap("[Afraid]", im_emoji_afraid);
        putClassicEmotionMap("[害怕]", im_emoji_afraid);
        int im_emoji_worry = DrawableRes.im_emoji_worry;
        putClassicEmotionMap("[worry]", im_emoji_worry);
        putClassicEmotionMap("[担心]", im_emoji_worry);
        int im_emoji_panic = DrawableRes.im_emoji_panic;
        putClassicEmotionMap("[Panic]", im_emoji_panic);
        putClassicEmotionMap("[惊悚]", im_emoji_panic);
        int im_emoji_surprise = DrawableRes.im_emoji_surprise;
        putClassicEmotionMap("[Surprise]", im_emoji_surprise);
        putClassicEmotionMap("[惊讶]", im_emoji_surprise);
        int im_emoji_pick_eyebrows = DrawableRes.im_emoji_pick_eyebrows;
        putClassicEmotionMap("[PickEyebrows]", im_emoji_pick_eyebrows);
        putClassicEmotionMap("[挑眉]", im_emoji_pick_eyebrows);
        int im_emoji_scowl = DrawableRes.im_emoji_scowl;
        putClassicEmotionMap("[Scowl]", im_emoji_scowl);
        putClassicEmotionMap("[呆]", im_emoji_scowl);
        int im_emoji_bye = DrawableRes.im_emoji_bye;
        putClassicEmotionMap("[Bye]", im_emoji_bye);
        putClassicEmotionMap("[再见]", im_emoji_bye);
        int im_emoji_go_fot_it = DrawableRes.im_emoji_go_fot_it;
        putClassicEmotionMap("[GoFotIt]", im_emoji_go_fot_it);
        putClassicEmotionMap("[加油]", im_emoji_go_fot_it);
        int im_emoji_yawn = DrawableRes.im_emoji_yawn;
        putClassicEmotionMap("[Yawn]", im_emoji_yawn);
        putClassicEmotionMap("[打哈欠]", im_emoji_yawn);
        int im_emoji_salute = DrawableRes.im_emoji_salute;
        putClassicEmotionMap("[Salute]", im_emoji_salute);
        putClassicEmotionMap("[抱拳]", im_emoji_salute);
        int im_emoji_confusion = DrawableRes.im_emoji_confusion;
        putClassicEmotionMap("[Confusion]", im_emoji_confusion);
        putClassicEmotionMap("[疑惑]", im_emoji_confusion);
        int im_emoji_eyepalm = DrawableRes.im_emoji_eyepalm;
        putClassicEmotionMap("[Eyepalm]", im_emoji_eyepalm);
        putClassicEmotionMap("[捂眼]", im_emoji_eyepalm);
        // [Ok] and [ok] are separate keys because lookups are case-sensitive, and both lead to the
        // same drawable. In the panel lists, [ok] is the tag given as the third constructor
        // argument.
        int im_emoji_ok = DrawableRes.im_emoji_ok;
        putClassicEmotionMap("[Ok]", im_emoji_ok);
        putClassicEmotionMap("[ok]", im_emoji_ok);
        int im_emoji_thumbs_up = DrawableRes.im_emoji_thumbs_up;
        putClassicEmotionMap("[ThumbsUp]", im_emoji_thumbs_up);
        putClassicEmotionMap("[点赞]", im_emoji_thumbs_up);
        int im_emoji_thumbs_down = DrawableRes.im_emoji_thumbs_down;
        putClassicEmotionMap("[ThumbsDown]", im_emoji_thumbs_down);
        putClassicEmotionMap("[踩]", im_emoji_thumbs_down);
        int im_emoji_beg = DrawableRes.im_emoji_beg;
        putClassicEmotionMap("[Beg]", im_emoji_beg);
        putClassicEmotionMap("[合掌]", im_emoji_beg);
        int im_emoji_hands_up = DrawableRes.im_emoji_hands_up;
        putClassicEmotionMap("[HandsUp]", im_emoji_hands_up);
        putClassicEmotionMap("[举手]", im_emoji_hands_up);
        // The puts from [Doge] to [ShyUu] cover emoji that only classicEmotionNewWithUU shows,
        // apart from [Shit], [Demon] and [Love]. Registering them here lets text with these tags
        // render even when the shorter list is the one in use.
        int im_emoji_doge = DrawableRes.im_emoji_doge;
        putClassicEmotionMap("[Doge]", im_emoji_doge);
        putClassicEmotionMap("[狗]", im_emoji_doge);
        int im_emoji_husky = DrawableRes.im_emoji_husky;
        putClassicEmotionMap("[Husky]", im_emoji_husky);
        putClassicEmotionMap("[二哈]", im_emoji_husky);
        int im_emoji_cat = DrawableRes.im_emoji_cat;
        putClassicEmotionMap("[Cat]", im_emoji_cat);
        putClassicEmotionMap("[猫]", im_emoji_cat);
        int im_emoji_shit = DrawableRes.im_emoji_shit;
        putClassicEmotionMap("[Shit]", im_emoji_shit);
        putClassicEmotionMap("[便便]", im_emoji_shit);
        int im_emoji_pig = DrawableRes.im_emoji_pig;
        putClassicEmotionMap("[Pig]", im_emoji_pig);
        putClassicEmotionMap("[猪]", im_emoji_pig);
        int im_emoji_demon = DrawableRes.im_emoji_demon;
        putClassicEmotionMap("[Demon]", im_emoji_demon);
        putClassicEmotionMap("[恶魔]", im_emoji_demon);
        int im_emoji_love = DrawableRes.im_emoji_love;
        putClassicEmotionMap("[Love]", im_emoji_love);
        putClassicEmotionMap("[爱心]", im_emoji_love);
        int im_emoji_stars_eye = DrawableRes.im_emoji_stars_eye;
        putClassicEmotionMap("[StarsEye]", im_emoji_stars_eye);
        putClassicEmotionMap("[星星眼uu]", im_emoji_stars_eye);
        int im_emoji_blink = DrawableRes.im_emoji_blink;
        putClassicEmotionMap("[Blink]", im_emoji_blink);
        putClassicEmotionMap("[眨眼]", im_emoji_blink);
        int im_emoji_dizzy = DrawableRes.im_emoji_dizzy;
        putClassicEmotionMap("[Dizzy]", im_emoji_dizzy);
        putClassicEmotionMap("[晕uu]", im_emoji_dizzy);
        int im_emoji_frighten = DrawableRes.im_emoji_frighten;
        putClassicEmotionMap("[Frighten]", im_emoji_frighten);
        putClassicEmotionMap("[吓]", im_emoji_frighten);
        int im_emoji_like_uu = DrawableRes.im_emoji_like_uu;
        putClassicEmotionMap("[LikeUu]", im_emoji_like_uu);
        putClassicEmotionMap("[喜欢uu]", im_emoji_like_uu);
        int im_emoji_speechless = DrawableRes.im_emoji_speechless;
        putClassicEmotionMap("[Speechless]", im_emoji_speechless);
        putClassicEmotionMap("[无语]", im_emoji_speechless);
        int im_emoji_why = DrawableRes.im_emoji_why;
        putClassicEmotionMap("[Why]", im_emoji_why);
        putClassicEmotionMap("[问号uu]", im_emoji_why);
        int im_emoji_push_glasses = DrawableRes.im_emoji_push_glasses;
        putClassicEmotionMap("[PushGlasses]", im_emoji_push_glasses);
        putClassicEmotionMap("[托眼镜]", im_emoji_push_glasses);
        int im_emoji_angry_uu = DrawableRes.im_emoji_angry_uu;
        putClassicEmotionMap("[AngryUu]", im_emoji_angry_uu);
        putClassicEmotionMap("[生气uu]", im_emoji_angry_uu);
        int im_emoji_shy_uu = DrawableRes.im_emoji_shy_uu;
        putClassicEmotionMap("[ShyUu]", im_emoji_shy_uu);
        putClassicEmotionMap("[害羞uu]", im_emoji_shy_uu);
        // The imkit_ drawables start here. For the first three, the third-argument tag is put
        // before the English one, which makes no difference to the finished map.
        int imkit_emoji_aixinlian = DrawableRes.imkit_emoji_aixinlian;
        putClassicEmotionMap("[爱心脸]", imkit_emoji_aixinlian);
        putClassicEmotionMap("[LoveFace]", imkit_emoji_aixinlian);
        int imkit_emoji_ye = DrawableRes.imkit_emoji_ye;
        putClassicEmotionMap("[耶]", imkit_emoji_ye);
        putClassicEmotionMap("[Yeah!]", imkit_emoji_ye);
        int imkit_emoji_em = DrawableRes.imkit_emoji_em;
        putClassicEmotionMap("[em]", imkit_emoji_em);
        putClassicEmotionMap("[Sweat]", imkit_emoji_em);
        // From [爆炸] on, only one tag per drawable is put at this point. The matching English tag,
        // such as [Explode], is put later from the same local in the run that starts after [比心].
        int imkit_emoji_baozha = DrawableRes.imkit_emoji_baozha;
        putClassicEmotionMap("[爆炸]", imkit_emoji_baozha);
        int imkit_emoji_xingxingyan = DrawableRes.imkit_emoji_xingxingyan;
        putClassicEmotionMap("[星星眼]", imkit_emoji_xingxingyan);
        int imkit_emoji_yes_sir = DrawableRes.imkit_emoji_yes_sir;
        putClassicEmotionMap("[yesSir]", imkit_emoji_yes_sir);
        int imkit_emoji_baiyan = DrawableRes.imkit_emoji_baiyan;
        putClassicEmotionMap("[白眼]", imkit_emoji_baiyan);
        int imkit_emoji_liekai = DrawableRes.imkit_emoji_liekai;
        putClassicEmotionMap("[裂开]", imkit_emoji_liekai);
        int imkit_emoji_yun = DrawableRes.imkit_emoji_yun;
        // [晕] maps to imkit_emoji_yun, while [晕uu] above maps to im_emoji_dizzy. Lookups use the
        // whole bracketed match, so the two tags never collide.
        putClassicEmotionMap("[晕]", imkit_emoji_yun);
        int imkit_emoji_tianshi = DrawableRes.imkit_emoji_tianshi;
        putClassicEmotionMap("[天使]", imkit_emoji_tianshi);
        int imkit_emoji_xu = DrawableRes.imkit_emoji_xu;
        putClassicEmotionMap("[嘘]", imkit_emoji_xu);
        int imkit_emoji_wabikong = DrawableRes.imkit_emoji_wabikong;
        putClassicEmotionMap("[挖鼻孔]", imkit_emoji_wabikong);
        int imkit_emoji_shengqi = DrawableRes.imkit_emoji_shengqi;
        putClassicEmotionMap("[生气]", imkit_emoji_shengqi);
        int imkit_emoji_nanguo = DrawableRes.imkit_emoji_nanguo;
        putClassicEmotionMap("[难过]", imkit_emoji_nanguo);
        int imkit_emoji_linggan = DrawableRes.imkit_emoji_linggan;
        putClassicEmotionMap("[灵感]", imkit_emoji_linggan);
        int imkit_emoji_yanjing = DrawableRes.imkit_emoji_yanjing;
        putClassicEmotionMap("[眼镜]", imkit_emoji_yanjing);
        int imkit_emoji_weiqu = DrawableRes.imkit_emoji_weiqu;
        putClassicEmotionMap("[委屈]", imkit_emoji_weiqu);
        int imkit_emoji_jingxi = DrawableRes.imkit_emoji_jingxi;
        putClassicEmotionMap("[惊喜]", imkit_emoji_jingxi);
        int imkit_emoji_tuhuo = DrawableRes.imkit_emoji_tuhuo;
        putClassicEmotionMap("[吐火]", imkit_emoji_tuhuo);
        int imkit_emoji_ruhua = DrawableRes.imkit_emoji_ruhua;
        putClassicEmotionMap("[如花]", imkit_emoji_ruhua);
        int imkit_emoji_touteng = DrawableRes.imkit_emoji_touteng;
        putClassicEmotionMap("[头疼]", imkit_emoji_touteng);
        int imkit_emoji_outu = DrawableRes.imkit_emoji_outu;
        putClassicEmotionMap("[呕吐]", imkit_emoji_outu);
        int imkit_emoji_666 = DrawableRes.imkit_emoji_666;
        putClassicEmotionMap("[666]", imkit_emoji_666);
        int imkit_emoji_leile = DrawableRes.imkit_emoji_leile;
        putClassicEmotionMap("[累了]", imkit_emoji_leile);
        int imkit_emoji_kun = DrawableRes.imkit_emoji_kun;
        putClassicEmotionMap("[困]", imkit_emoji_kun);
        int imkit_emoji_shuai = DrawableRes.imkit_emoji_shuai;
        putClassicEmotionMap("[衰]", imkit_emoji_shuai);
        int imkit_emoji_lalianzui = DrawableRes.imkit_emoji_lalianzui;
        putClassicEmotionMap("[拉链嘴]", imkit_emoji_lalianzui);
        int imkit_emoji_keai = DrawableRes.imkit_emoji_keai;
        putClassicEmotionMap("[可爱]", imkit_emoji_keai);
        int imkit_emoji_tanqi = DrawableRes.imkit_emoji_tanqi;
        putClassicEmotionMap("[叹气]", imkit_emoji_tanqi);
        int imkit_emoji_jianshen = DrawableRes.imkit_emoji_jianshen;
        putClassicEmotionMap("[健身]", imkit_emoji_jianshen);
        int imkit_emoji_tuxue = DrawableRes.imkit_emoji_tuxue;
        putClassicEmotionMap("[吐血]", imkit_emoji_tuxue);
        int imkit_emoji_tanshou = DrawableRes.imkit_emoji_tanshou;
        putClassicEmotionMap("[摊手]", imkit_emoji_tanshou);
        int imkit_emoji_gongzuo = DrawableRes.imkit_emoji_gongzuo;
        putClassicEmotionMap("[工作]", imkit_emoji_gongzuo);
        int imkit_emoji_hekele = DrawableRes.imkit_emoji_hekele;
        putClassicEmotionMap("[喝可乐]", imkit_emoji_hekele);
        int imkit_emoji_fuetou = DrawableRes.imkit_emoji_fuetou;
        putClassicEmotionMap("[扶额头]", imkit_emoji_fuetou);
        int imkit_emoji_kouzhao = DrawableRes.imkit_emoji_kouzhao;
        putClassicEmotionMap("[口罩]", imkit_emoji_kouzhao);
        int imkit_emoji_haipa = DrawableRes.imkit_emoji_haipa;
        putClassicEmotionMap("[恐惧]", imkit_emoji_haipa);
        int imkit_emoji_ganben = DrawableRes.imkit_emoji_ganben;
        putClassicEmotionMap("[干杯]", imkit_emoji_ganben);
        int imkit_emoji_hecha = DrawableRes.imkit_emoji_hecha;
        putClassicEmotionMap("[喝茶]", imkit_emoji_hecha);
        int imkit_emoji_jiaban = DrawableRes.imkit_emoji_jiaban;
        putClassicEmotionMap("[加班]", imkit_emoji_jiaban);
        int imkit_emoji_exin = DrawableRes.imkit_emoji_exin;
        putClassicEmotionMap("[恶心]", imkit_emoji_exin);
        int imkit_emoji_dapenti = DrawableRes.imkit_emoji_dapenti;
        putClassicEmotionMap("[打喷嚏]", imkit_emoji_dapenti);
        int imkit_emoji_mojing = DrawableRes.imkit_emoji_mojing;
        putClassicEmotionMap("[墨镜]", imkit_emoji_mojing);
        int imkit_emoji_bucuowo = DrawableRes.imkit_emoji_bucuowo;
        putClassicEmotionMap("[不错哦]", imkit_emoji_bucuowo);
        int imkit_emoji_fashou = DrawableRes.imkit_emoji_fashou;
        putClassicEmotionMap("[发烧]", imkit_emoji_fashou);
        int imkit_emoji_fangdajing = DrawableRes.imkit_emoji_fangdajing;
        putClassicEmotionMap("[放大镜]", imkit_emoji_fangdajing);
        int imkit_emoji_xinsui = DrawableRes.imkit_emoji_xinsui;
        putClassicEmotionMap("[心碎]", imkit_emoji_xinsui);
        int imkit_emoji_huo = DrawableRes.imkit_emoji_huo;
        putClassicEmotionMap("[火]", imkit_emoji_huo);
        int imkit_emoji_huashu = DrawableRes.imkit_emoji_huashu;
        putClassicEmotionMap("[花束]", imkit_emoji_huashu);
        int imkit_emoji_birthday = DrawableRes.imkit_emoji_birthday;
        putClassicEmotionMap("[生日]", imkit_emoji_birthday);
        int imkit_emoji_gift = DrawableRes.imkit_emoji_gift;
        putClassicEmotionMap("[礼物]", imkit_emoji_gift);
        int imkit_emoji_shui = DrawableRes.imkit_emoji_shui;
        putClassicEmotionMap("[水]", imkit_emoji_shui);
        int imkit_emoji_xingxing = DrawableRes.imkit_emoji_xingxing;
        putClassicEmotionMap("[星星]", imkit_emoji_xingxing);
        int imkit_emoji_taiyang = DrawableRes.imkit_emoji_taiyang;
        putClassicEmotionMap("[太阳]", imkit_emoji_taiyang);
        int imkit_emoji_yibaifen = DrawableRes.imkit_emoji_yibaifen;
        putClassicEmotionMap("[一百分]", imkit_emoji_yibaifen);
        int imkit_emoji_wenhao = DrawableRes.imkit_emoji_wenhao;
        putClassicEmotionMap("[问号]", imkit_emoji_wenhao);
        int imkit_emoji_gantanhao = DrawableRes.imkit_emoji_gantanhao;
        putClassicEmotionMap("[感叹号]", imkit_emoji_gantanhao);
        int imkit_emoji_woshou = DrawableRes.imkit_emoji_woshou;
        putClassicEmotionMap("[握手]", imkit_emoji_woshou);
        int imkit_emoji_dadianhua = DrawableRes.imkit_emoji_dadianhua;
        putClassicEmotionMap("[打电话]", imkit_emoji_dadianhua);
        int imkit_emoji_jiandaoshou = DrawableRes.imkit_emoji_jiandaoshou;
        putClassicEmotionMap("[剪刀手]", imkit_emoji_jiandaoshou);
        int imkit_emoji_paishou = DrawableRes.imkit_emoji_paishou;
        putClassicEmotionMap("[拍手]", imkit_emoji_paishou);
        int imkit_emoji_bixin = DrawableRes.imkit_emoji_bixin;
        putClassicEmotionMap("[比心]", imkit_emoji_bixin);
        // English tags for the imkit_ emoji registered above. Each put reuses a local declared
        // earlier in this method, so this block has to stay below those declarations to compile.
        putClassicEmotionMap("[Explode]", imkit_emoji_baozha);
        putClassicEmotionMap("[StarEyes]", imkit_emoji_xingxingyan);
        putClassicEmotionMap("[YesSir]", imkit_emoji_yes_sir);
        putClassicEmotionMap("[Slight]", imkit_emoji_baiyan);
        putClassicEmotionMap("[Split]", imkit_emoji_liekai);
        putClassicEmotionMap("[Giddy]", imkit_emoji_yun);
        putClassicEmotionMap("[Angel]", imkit_emoji_tianshi);
        putClassicEmotionMap("[Shhh]", imkit_emoji_xu);
        putClassicEmotionMap("[NosePick]", imkit_emoji_wabikong);
        putClassicEmotionMap("[Angry]", imkit_emoji_shengqi);
        putClassicEmotionMap("[Sad]", imkit_emoji_nanguo);
        putClassicEmotionMap("[Idea]", imkit_emoji_linggan);
        putClassicEmotionMap("[Glasses]", imkit_emoji_yanjing);
        putClassicEmotionMap("[Wronged]", imkit_emoji_weiqu);
        putClassicEmotionMap("[Surprising]", imkit_emoji_jingxi);
        putClassicEmotionMap("[SpitFire]", imkit_emoji_tuhuo);
        putClassicEmotionMap("[Ruhua]", imkit_emoji_ruhua);
        putClassicEmotionMap("[Headache]", imkit_emoji_touteng);
        putClassicEmotionMap("[Vomit]", imkit_emoji_outu);
        putClassicEmotionMap("[Awesome]", imkit_emoji_666);
        putClassicEmotionMap("[Tired]", imkit_emoji_leile);
        putClassicEmotionMap("[Sleepy]", imkit_emoji_kun);
        putClassicEmotionMap("[Toasted]", imkit_emoji_shuai);
        putClassicEmotionMap("[Secret]", imkit_emoji_lalianzui);
        putClassicEmotionMap("[Cute]", imkit_emoji_keai);
        putClassicEmotionMap("[Sigh]", imkit_emoji_tanqi);
        putClassicEmotionMap("[Fitness]", imkit_emoji_jianshen);
        putClassicEmotionMap("[Hematemesis]", imkit_emoji_tuxue);
        putClassicEmotionMap("[Helpless]", imkit_emoji_tanshou);
        putClassicEmotionMap("[Work]", imkit_emoji_gongzuo);
        putClassicEmotionMap("[Coke]", imkit_emoji_hekele);
        putClassicEmotionMap("[Incapable]", imkit_emoji_fuetou);
        putClassicEmotionMap("[Mask]", imkit_emoji_kouzhao);
        putClassicEmotionMap("[Fear]", imkit_emoji_haipa);
        putClassicEmotionMap("[Cheers]", imkit_emoji_ganben);
        putClassicEmotionMap("[Tea]", imkit_emoji_hecha);
        putClassicEmotionMap("[Overtime]", imkit_emoji_jiaban);
        putClassicEmotionMap("[Nausea]", imkit_emoji_exin);
        putClassicEmotionMap("[Sneeze]", imkit_emoji_dapenti);
        putClassicEmotionMap("[CoolGuy]", imkit_emoji_mojing);
        putClassicEmotionMap("[GoodJob]", imkit_emoji_bucuowo);
        putClassicEmotionMap("[Fever]", imkit_emoji_fashou);
        putClassicEmotionMap("[Loupe]", imkit_emoji_fangdajing);
        putClassicEmotionMap("[HeartBroken]", imkit_emoji_xinsui);
        putClassicEmotionMap("[Fire]", imkit_emoji_huo);
        putClassicEmotionMap("[Flower]", imkit_emoji_huashu);
        putClassicEmotionMap("[Birthday]", imkit_emoji_birthday);
        putClassicEmotionMap("[Gift]", imkit_emoji_gift);
        putClassicEmotionMap("[Drops]", imkit_emoji_shui);
        putClassicEmotionMap("[Star]", imkit_emoji_xingxing);
        putClassicEmotionMap("[Sun]", imkit_emoji_taiyang);
        putClassicEmotionMap("[100]", imkit_emoji_yibaifen);
        // [?] and [!] are valid matches for emojiPattern because only brackets are excluded inside
        // a tag. For example, "ok[?]" gets an image over offsets 2 to 5.
        putClassicEmotionMap("[?]", imkit_emoji_wenhao);
        putClassicEmotionMap("[!]", imkit_emoji_gantanhao);
        putClassicEmotionMap("[ShakeHands]", imkit_emoji_woshou);
        putClassicEmotionMap("[Call]", imkit_emoji_dadianhua);
        putClassicEmotionMap("[Victory]", imkit_emoji_jiandaoshou);
        putClassicEmotionMap("[Clapping]", imkit_emoji_paishou);
        // After the first put the map is non-empty, and that is what stops getEmotionRes from
        // calling this method again. The map is private and the shown code never clears it, so its
        // contents stay fixed for the life of the process.
        putClassicEmotionMap("[Heart]", imkit_emoji_bixin);
    }

    /**
     * Cover image path for one emoji in a pack: the folder, then name, then "_cover.png". Name
     * "im_emoji_youyou_hi" with type "youyou" gives FOLDER +
     * "Emotion/youyou/im_emoji_youyou_hi_cover.png". Whether the file exists is not checked.
     */
    public static String getEmotionCoverPath(String name, String type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name, type}, null, changeQuickRedirect, true, 3743,
                new Class[]{String.class, String.class});
        if (result.isSupported) {
            // The proxy's result is cast to String, so a patched handler has to return a String or
            // null.
            return (String) result.result;
        }
        return getEmotionFolder(type) + name + "_cover.png";
    }

    /**
     * Every other path helper builds on this one, so changing the layout here moves the zip, GIF
     * and cover locations together. type is not validated, and a null type becomes the text "null"
     * through string concatenation.
     */
    public static String getEmotionFolder(String type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 3741,
                new Class[]{String.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        return emotionPath + type + File.separator;
    }

    /**
     * GIF path for one emoji: getEmotionFolder(type), then name, then ".gif". name is used as
     * given, so it has to be the bare file name without an extension.
     */
    public static String getEmotionPath(String name, String type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name, type}, null, changeQuickRedirect, true, 3742,
                new Class[]{String.class, String.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        return getEmotionFolder(type) + name + ".gif";
    }

    /**
     * Takes the full bracketed tag, brackets included, and returns its drawable id, or 0 when the
     * tag is unknown. The first call builds the map; later calls are plain HashMap reads. "[Grin]"
     * returns DrawableRes.im_emoji_grin, while "Grin" and "[grin]" both return 0.
     */
    public static int getEmotionRes(String emojiName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{emojiName}, null, changeQuickRedirect, true, 3736,
                new Class[]{String.class});
        if (result.isSupported) {
            // The proxy result is unboxed from Integer, so a patched handler has to return a
            // non-null Integer here.
            return (Integer) result.result;
        }
        // Emptiness is the only marker that the map has been built. This branch runs only until a
        // fill has put at least one entry.
        if (classicEmotionMapNew.size() == 0) {
            EmoUtils.fillClassicEmotionMap();
        }
        Integer res = classicEmotionMapNew.get(emojiName);
        // A null from get means the tag is not in the map, since every stored value comes from an
        // int. Returning 0 lets callers such as wrapTextEmoji simply test id > 0.
        if (res == null) {
            return 0;
        }
        return res;
    }

    /**
     * The zip sits inside the same folder it is extracted into: type "youyou" gives FOLDER +
     * "Emotion/youyou/youyou.zip". Extracted files therefore land next to the zip, and the shown
     * unzip methods leave the zip where it is.
     */
    public static String getEmotionZipPath(String type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 3744,
                new Class[]{String.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        return getEmotionFolder(type) + type + ".zip";
    }

    /**
     * Uses the zip's presence as the marker that a pack was fetched. It returns true when the zip
     * is missing, even if GIFs were already extracted, and false when the zip exists, even if
     * extraction failed or never ran.
     */
    public static boolean needLoadAll(String type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 3745,
                new Class[]{String.class});
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return !new File(getEmotionZipPath(type)).exists();
    }

    /**
     * The single write path into the tag map, with the same proxy check as every other method. The
     * int id is boxed only to fit the proxy's argument array.
     */
    private static void putClassicEmotionMap(String key, int id) {
        if (PatchProxy.proxy(new Object[]{key, new Integer(id)}, null, changeQuickRedirect, true, 3738,
                new Class[]{String.class, int.class}).isSupported) {
            return;
        }
        // Replaces any id stored earlier under the same key.
        classicEmotionMapNew.put(key, id);
    }

    /**
     * Extracts the pack's own zip, found at getEmotionZipPath(type), into getEmotionFolder(type)
     * on a background thread, then reports SUCCESS or FAILED to callBack on the UI thread. It
     * expects the zip to be in place, as when needLoadAll(type) returns false. A missing zip
     * becomes FAILED only if FileUtil.unZipFile raises an IOException for it.
     */
    public static void unZipEmotion(final String type, final ResultCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{type, callBack}, null, changeQuickRedirect, true, 3746,
                new Class[]{String.class, ResultCallBack.class}).isSupported) {
            return;
        }
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3749, new Class[0]).isSupported) {
                    return;
                }
                // The outcome starts as SUCCESS and only an IOException changes it. Any other
                // exception leaves the runnable before anything is posted, so callBack is not
                // called in that case.
                ResultCallBack.StatusCode result = ResultCallBack.StatusCode.SUCCESS;
                File zipFile = new File(getEmotionZipPath(type));
                File unzipFile = new File(getEmotionFolder(type));
                try {
                    FileUtil.unZipFile(zipFile, unzipFile);
                } catch (IOException e) {
                    result = ResultCallBack.StatusCode.FAILED;
                    // The exception is only printed. The callback receives FAILED, with null for
                    // its other two arguments.
                    e.printStackTrace();
                }
                // Copied into a final local because the anonymous runnable below can only capture
                // final or effectively final variables, and result is reassigned above.
                final ResultCallBack.StatusCode result1 = result;
                // Hands the outcome to the UI thread, so callBack runs there, after extraction has
                // finished or failed, and may update views directly.
                ThreadUtils.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3750, new Class[0]).isSupported) {
                            return;
                        }
                        // A null callBack is allowed. The extraction has already happened either
                        // way.
                        if (callBack != null) {
                            callBack.onResult(result1, null, null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns a copy of text with an image span over each known tag. The characters stay
     * unchanged, so offsets and the underlying text still read as the tag. For "Hi[Grin][xyz]", a
     * span covers offsets 2 to 8 and "[xyz]" stays plain because getEmotionRes returns 0 for it.
     * Null or empty input is returned as it came in.
     */
    public static CharSequence wrapTextEmoji(Context context, CharSequence text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, text}, null, changeQuickRedirect, true,
                3737, new Class[]{Context.class, CharSequence.class});
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        if (TextUtils.isEmpty(text))
            return text;
        String input = text.toString();
        // The builder copies text together with any spans it already carries, so earlier styling
        // survives. Offsets found in the plain String match the builder because no characters are
        // inserted or removed.
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        Matcher matcher = emojiPattern.matcher(input);
        // Each find() resumes after the previous match, so adjacent tags such as "[Grin][Smile]"
        // are found one after the other, and no bracket pair is matched twice.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // Every bracket match, known or unknown, produces three debug log lines, so the log
            // output grows with the number of brackets in the text.
            L.d("start:" + start + ",end:" + end);
            String emojiInfo = input.substring(start, end);
            L.d("emojiInfo:" + emojiInfo);
            int id = getEmotionRes(emojiInfo);
            L.d("emotionRes:" + id);
            // Unknown tags come back as 0 and are skipped; only positive ids get a span.
            if (id > 0) {
                // The span comes from ChatEmojiSpan.get. EXCLUSIVE_EXCLUSIVE keeps text typed just
                // before or after the tag out of the span, so the image does not stretch over new
                // characters.
                ssb.setSpan(ChatEmojiSpan.get(context, id), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        // The builder is returned even when nothing matched. For any non-empty input, callers
        // therefore get a SpannableStringBuilder rather than the object they passed in.
        return ssb;
    }

    /**
     * Same flow as the two-argument form, but extracts a zip from any path the caller gives into
     * the folder for type. It puts no file at getEmotionZipPath(type), so by itself it does not
     * change what needLoadAll(type) returns.
     */
    public static void unZipEmotion(final String zipFilePath, final String type, final ResultCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{zipFilePath, type, callBack}, null, changeQuickRedirect, true, 3747,
                new Class[]{String.class, String.class, ResultCallBack.class}).isSupported) {
            return;
        }
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3751, new Class[0]).isSupported) {
                    return;
                }
                ResultCallBack.StatusCode result = ResultCallBack.StatusCode.SUCCESS;
                // Only the source differs from the other overload. The destination is still
                // getEmotionFolder(type), shared with that overload and with the GIF and cover
                // paths.
                File zipFile = new File(zipFilePath);
                File unzipFile = new File(getEmotionFolder(type));
                try {
                    FileUtil.unZipFile(zipFile, unzipFile);
                } catch (IOException e) {
                    result = ResultCallBack.StatusCode.FAILED;
                    // As in the other overload, only an IOException turns the outcome into FAILED,
                    // and the stack trace is printed rather than handed to the caller.
                    e.printStackTrace();
                }
                final ResultCallBack.StatusCode result1 = result;
                // callBack runs on the UI thread once extraction has ended, using the final copy
                // of the outcome made just above.
                ThreadUtils.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3752, new Class[0]).isSupported) {
                            return;
                        }
                        // A null callBack is allowed, and the files are already extracted whether
                        // or not anyone is told.
                        if (callBack != null) {
                            callBack.onResult(result1, null, null);
                        }
                    }
                });
            }
        });
    }
}
