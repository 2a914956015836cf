/*
 * Replaces bracketed emoticon tags in text with inline bitmap images. getExpressionString wraps
 * the text in a SpannableString, compiles the bracket pattern case-insensitively and calls
 * dealExpression from offset 0. It catches any reflection or parse exception, so the text returns
 * with only the tags handled before the failure replaced. dealExpression finds the tag's index in
 * facename, resolves drawable field "f" plus the one-based index by reflection, decodes that
 * bitmap and spans it over the tag.
 */
package com.zentelio.doctor.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.zentelio.doctor.R;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情转化工具类
 */
public class ExpressionUtil {

	/**
	 * 对spanableString进行正则判断，如果符合要求，则以表情图片代替
	 */
	public static void dealExpression(Context context,
			SpannableString spannableString, Pattern pattern, int start)
			throws SecurityException, NoSuchFieldException,
			NumberFormatException, IllegalArgumentException,
			IllegalAccessException {
		Matcher matcher = pattern.matcher(spannableString);
		while (matcher.find()) {
			String key = matcher.group();
			// Matches before start were already handled by an earlier recursive call, so they are
			// skipped.
			if (matcher.start() < start) {
				continue;
			}
			int order = -1;
			for (int i = 0; i < facename.length; i++) {
				if(key.equals(facename[i])){
					// The index is one-based: the first name maps to field f1 and the third to f3.
					// A tag not in the list keeps order -1 and stays as text.
					order = i+1;
					break;
				}
			}
			if(order != -1){
				Field field = R.drawable.class.getDeclaredField("f"+order);
				int resId = Integer.parseInt(field.get(null).toString());
				if (resId != 0) {
					Bitmap bitmap = BitmapFactory.decodeResource(
							context.getResources(), resId);
					ImageSpan imageSpan = new ImageSpan(bitmap);
					int end = matcher.start() + key.length();
					spannableString.setSpan(imageSpan, matcher.start(), end,
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					if (end < spannableString.length()) {
						// After one tag is replaced, scanning restarts recursively from that tag's
						// end and this loop stops at break, so each tag is handled once.
						dealExpression(context, spannableString, pattern, end);
					}
					break;
				}
			}
			
		}
	}

	public static SpannableString getExpressionString(Context context,
			String str) {
		SpannableString spannableString = new SpannableString(str);
		Pattern sinaPattern = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE); // 通过传入的正则表达式来生成一个pattern
		try {
			dealExpression(context, spannableString, sinaPattern, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return spannableString;
	}

	/**
	 * Matches "[" then one or more non-"]" characters then "]". In "hi[微笑]" it matches "[微笑]"
	 * starting at offset 2.
	 */
	private static final String zhengze = "(\\[[^\\]]+\\])";// 正则表达式，用来判断消息内是否有表情

	private static String[] facename = {
		"[哎]","[暗爽]","[板脸]","[鼻涕]","[鼻血]","[不理会]","[不屑]","[吃饭]","[大爱]","[大笑]","[得意]","[豆眼]","[恶魔]"
		,"[发怒]","[翻眼]","[尴尬]","[感冒]","[哈哈]","[寒]","[汗]","[花痴]","[惊讶]","[口水]","[苦笑]","[困]","[来了]"
		,"[楞笑]","[脸红]","[流血]","[难办]","[难过]","[怒]","[拍砖]","[期待]","[祈求]","[强]","[糗大了]","[色]"
		,"[傻笑]","[伤心]","[生气]","[受伤]","[输了]","[天冷]","[偷笑]","[投降]","[微笑]","[无辜]","[羞涩]","[眼泪]","[蜘蛛]","[中标]"
		
	};

}
