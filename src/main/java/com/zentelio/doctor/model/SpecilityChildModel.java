/*
 * A second-level specialty entry that sorts by the first pinyin letter of its name. getSortLetters
 * works out that letter on first use and caches it. compareTo then puts entries under A–Z first,
 * in alphabetical order, with everything else after them.
 */
package com.zentelio.doctor.model;

import com.zentelio.doctor.utils.CharacterParser;

import java.io.Serializable;

/**
 * 擅长（第二层），按拼音首字母排序
 */
public class SpecilityChildModel implements Serializable, Comparable<SpecilityChildModel> {
	private String isselect;
	private String specilityid;
	private String typename;
	private boolean select; // 列表中是否选中（本地）
	private String sortLetters; // 拼音首字母

	public String getIsselect() {
		return isselect;
	}

	public String getSpecilityid() {
		return specilityid;
	}

	public void setSpecilityid(String specilityid) {
		this.specilityid = specilityid;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	/**
	 * Caches its result, so a later change to typename does not update the letter unless
	 * setSortLetters(null) is called first; a null typename leaves the letter null.
	 */
	public String getSortLetters() {
		// 未设置时由名称的拼音得出
		if (sortLetters == null && typename != null) {
			String pinyin = CharacterParser.getInstance().getSelling(typename).toUpperCase();
			// Example: if getSelling gives "zhong", the cache becomes "Z", and an empty result
			// becomes "#".
			sortLetters = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1);
		}
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	@Override
	public int compareTo(SpecilityChildModel another) {
		// 字母在前，其他（#）在后
		boolean a = isLetter(getSortLetters()), b = isLetter(another.getSortLetters());
		if (a && b) {
			return sortLetters.compareTo(another.sortLetters);
		}
		// Example: "#" against "B" gives 1, so "#" sorts after; two non-letters, null included,
		// compare as equal.
		return a == b ? 0 : (a ? -1 : 1);
	}

	private static boolean isLetter(String s) {
		return s != null && s.matches("[A-Z]");
	}
}
