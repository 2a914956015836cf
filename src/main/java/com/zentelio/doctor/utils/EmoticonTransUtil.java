/*
 * Converts between emoticon names written in Chinese and numeric id strings using two separate
 * hand-written chains of ternary string comparisons, with no table shared between them. getId
 * takes a name and yields an id from "1" to "52", while getEncode takes an id from "0" to "51" and
 * yields a name. Both return the empty string when nothing matches. Both compare with
 * String.equals, so matching is exact: extra spaces, other characters or leading zeros give no
 * match. Neither method checks for null, so a null argument throws a NullPointerException on the
 * first comparison. The class holds no state and needs no call order.
 */
package com.zentelio.doctor.utils;

/**
 * function:表情和encode转换工具类
 */
public class EmoticonTransUtil {

    /**
     * function:获得id
     *
     * @param encode
     * @return
     */
    public static String getId(String encode) {
        // Each comparison runs in order from the top until one matches, and the first match
        // decides the result, so a name near the end such as "中标" costs 52 equals calls. Worked
        // example: "哎" matches at once and returns "1"; "大笑" fails nine tests and returns "10";
        // "微笑" returns "47". Any string not in the chain, including the empty string or a name
        // with a trailing space, falls through to the last branch and returns "". Every branch
        // yields a literal, so callers should test for a miss with isEmpty rather than for null.
        return encode.equals("哎") ? "1" :
                encode.equals("暗爽") ? "2" :
                        encode.equals("板脸") ? "3" :
                                encode.equals("鼻涕") ? "4" :
                                        encode.equals("鼻血") ? "5" :
                                                encode.equals("不理会") ? "6" :
                                                        encode.equals("不屑") ? "7" :
                                                                encode.equals("吃饭") ? "8" :
                                                                        encode.equals("大爱") ? "9" :
                                                                                encode.equals("大笑") ? "10" :
                                                                                        encode.equals("得意") ? "11" :
                                                                                                encode.equals("豆眼") ? "12" :
                                                                                                        encode.equals("恶魔") ? "13" :
                                                                                                                encode.equals("发怒") ? "14" :
                                                                                                                        encode.equals("翻眼") ? "15" :
                                                                                                                                encode.equals("尴尬") ? "16" :
                                                                                                                                        encode.equals("感冒") ? "17" :
                                                                                                                                                encode.equals("哈哈") ? "18" :
                                                                                                                                                        encode.equals("寒") ? "19" :
                                                                                                                                                                encode.equals("汗") ? "20" :
                                                                                                                                                                        encode.equals("花痴") ? "21" :
                                                                                                                                                                                encode.equals("惊讶") ? "22" :
                                                                                                                                                                                        encode.equals("口水") ? "23" :
                                                                                                                                                                                                encode.equals("苦笑") ? "24" :
                                                                                                                                                                                                        encode.equals("困") ? "25" :
                                                                                                                                                                                                                encode.equals("来了") ? "26" :
                                                                                                                                                                                                                        encode.equals("楞笑") ? "27" :
                                                                                                                                                                                                                                encode.equals("脸红") ? "28" :
                                                                                                                                                                                                                                        encode.equals("流血") ? "29" :
                                                                                                                                                                                                                                                encode.equals("难办") ? "30" :
                                                                                                                                                                                                                                                        encode.equals("难过") ? "31" :
                                                                                                                                                                                                                                                                encode.equals("怒") ? "32" :
                                                                                                                                                                                                                                                                        encode.equals("拍砖") ? "33" :
                                                                                                                                                                                                                                                                                encode.equals("期待") ? "34" :
                                                                                                                                                                                                                                                                                        encode.equals("祈求") ? "35" :
                                                                                                                                                                                                                                                                                                encode.equals("强") ? "36" :
                                                                                                                                                                                                                                                                                                        encode.equals("糗大了") ? "37" :
                                                                                                                                                                                                                                                                                                                encode.equals("色") ? "38" :
                                                                                                                                                                                                                                                                                                                        encode.equals("傻笑") ? "39" :
                                                                                                                                                                                                                                                                                                                                encode.equals("伤心") ? "40" :
                                                                                                                                                                                                                                                                                                                                        encode.equals("生气") ? "41" :
                                                                                                                                                                                                                                                                                                                                                encode.equals("受伤") ? "42" :
                                                                                                                                                                                                                                                                                                                                                        encode.equals("输了") ? "43" :
                                                                                                                                                                                                                                                                                                                                                                encode.equals("天冷") ? "44" :
                                                                                                                                                                                                                                                                                                                                                                        encode.equals("偷笑") ? "45" :
                                                                                                                                                                                                                                                                                                                                                                                encode.equals("投降") ? "46" :
                                                                                                                                                                                                                                                                                                                                                                                        encode.equals("微笑") ? "47" :
                                                                                                                                                                                                                                                                                                                                                                                                encode.equals("无辜") ? "48" :
                                                                                                                                                                                                                                                                                                                                                                                                        encode.equals("羞涩") ? "49" :
                                                                                                                                                                                                                                                                                                                                                                                                                encode.equals("眼泪") ? "50" :
                                                                                                                                                                                                                                                                                                                                                                                                                        encode.equals("蜘蛛") ? "51" :
                                                                                                                                                                                                                                                                                                                                                                                                                                encode.equals("中标") ? "52" : "";
    }

    /**
     * Maps a numeric id string back to an emoticon name, starting at "0" for "哎" and ending at
     * "51" for "中标". Worked example: "0" returns "哎", "9" returns "大笑", "51" returns "中标", and
     * "52" returns "" because no branch tests it. As in getId, the branches are tried from the top
     * and the first equal string decides the result.
     */
    public static String getEncode(String id) {
        // The id is compared as text, not parsed as a number, so "07", "+7" or " 7" all miss and
        // return "", while "7" returns "吃饭". Only the exact strings "0" through "51" in plain
        // decimal with no padding match. Anything else, including the empty string, reaches the
        // final branch and yields "". A null id throws a NullPointerException at the first equals
        // call. Any non-null argument yields a non-null result.
        return id.equals("0") ? "哎" :
                id.equals("1") ? "暗爽" :
                        id.equals("2") ? "板脸" :
                                id.equals("3") ? "鼻涕" :
                                        id.equals("4") ? "鼻血" :
                                                id.equals("5") ? "不理会" :
                                                        id.equals("6") ? "不屑" :
                                                                id.equals("7") ? "吃饭" :
                                                                        id.equals("8") ? "大爱" :
                                                                                id.equals("9") ? "大笑" :
                                                                                        id.equals("10") ? "得意" :
                                                                                                id.equals("11") ? "豆眼" :
                                                                                                        id.equals("12") ? "恶魔" :
                                                                                                                id.equals("13") ? "发怒" :
                                                                                                                        id.equals("14") ? "翻眼" :
                                                                                                                                id.equals("15") ? "尴尬" :
                                                                                                                                        id.equals("16") ? "感冒" :
                                                                                                                                                id.equals("17") ? "哈哈" :
                                                                                                                                                        id.equals("18") ? "寒" :
                                                                                                                                                                id.equals("19") ? "汗" :
                                                                                                                                                                        id.equals("20") ? "花痴" :
                                                                                                                                                                                id.equals("21") ? "惊讶" :
                                                                                                                                                                                        id.equals("22") ? "口水" :
                                                                                                                                                                                                id.equals("23") ? "苦笑" :
                                                                                                                                                                                                        id.equals("24") ? "困" :
                                                                                                                                                                                                                id.equals("25") ? "来了" :
                                                                                                                                                                                                                        id.equals("26") ? "楞笑" :
                                                                                                                                                                                                                                id.equals("27") ? "脸红" :
                                                                                                                                                                                                                                        id.equals("28") ? "流血" :
                                                                                                                                                                                                                                                id.equals("29") ? "难办" :
                                                                                                                                                                                                                                                        id.equals("30") ? "难过" :
                                                                                                                                                                                                                                                                id.equals("31") ? "怒" :
                                                                                                                                                                                                                                                                        id.equals("32") ? "拍砖" :
                                                                                                                                                                                                                                                                                id.equals("33") ? "期待" :
                                                                                                                                                                                                                                                                                        id.equals("34") ? "祈求" :
                                                                                                                                                                                                                                                                                                id.equals("35") ? "强" :
                                                                                                                                                                                                                                                                                                        id.equals("36") ? "糗大了" :
                                                                                                                                                                                                                                                                                                                id.equals("37") ? "色" :
                                                                                                                                                                                                                                                                                                                        id.equals("38") ? "傻笑" :
                                                                                                                                                                                                                                                                                                                                id.equals("39") ? "伤心" :
                                                                                                                                                                                                                                                                                                                                        id.equals("40") ? "生气" :
                                                                                                                                                                                                                                                                                                                                                id.equals("41") ? "受伤" :
                                                                                                                                                                                                                                                                                                                                                        id.equals("42") ? "输了" :
                                                                                                                                                                                                                                                                                                                                                                id.equals("43") ? "天冷" :
                                                                                                                                                                                                                                                                                                                                                                        id.equals("44") ? "偷笑" :
                                                                                                                                                                                                                                                                                                                                                                                id.equals("45") ? "投降" :
                                                                                                                                                                                                                                                                                                                                                                                        id.equals("46") ? "微笑" :
                                                                                                                                                                                                                                                                                                                                                                                                id.equals("47") ? "无辜" :
                                                                                                                                                                                                                                                                                                                                                                                                        id.equals("48") ? "羞涩" :
                                                                                                                                                                                                                                                                                                                                                                                                                id.equals("49") ? "眼泪" :
                                                                                                                                                                                                                                                                                                                                                                                                                        id.equals("50") ? "蜘蛛" :
                                                                                                                                                                                                                                                                                                                                                                                                                                id.equals("51") ? "中标" : "";

    }

}
