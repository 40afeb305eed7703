/*
 * Describes the labelled text shown for an inventory node. getConfiguration turns the Label/Value
 * children of a <ShowField> element into parallel arrays of texts, each with its own bold, italic,
 * colour and bundle setting, plus any Label conditions. Index i in every array describes the same
 * value, and most index accessors return null or false when the index is out of range.
 * getLocalizedText resolves each text through resource bundles, and getFullLocalizedText joins the
 * results. clone builds a new instance with fresh condition, text, bold, italic and bundle arrays.
 */
package com.hp.ov.activator.treedeployer.inventory.inventorytree.definition;

import com.hp.ov.activator.treedeployerNLS.MsgHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <ShowField>...</ShowField>
 */
public class ShowField implements InventoryConstants {

	private static final long serialVersionUID = -5310028065660418693L;

	private final Condition[] conditions;
	private final String showFieldBundle;
	private final String[] texts;
	private final Boolean[] bold;
	private final Boolean[] italic;
	private final String[] textcolor;
	private final String[] bundle;

	@Override
	public ShowField clone(){
		return new ShowField(
				cloneConditions(),
				showFieldBundle,
				cloneTexts(),
				cloneBold(),
				cloneItalic(),
				textcolor,
				cloneBundles(),
				cloneParentBundles());
	}

	// deep copy of the conditions
	private Condition[] cloneConditions(){
		// Each Condition is cloned, so the copy shares no Condition objects; a null array stays
		// null.
		Condition[] result = null;

		if(conditions != null){
			result = new Condition[conditions.length];
			for(int i = 0; i < conditions.length; i ++){
				result[i] = conditions[i].clone();
			}
		}

		return result;
	}

	/**
	 * Copies the names into a new ArrayList, so adding to or removing from one list does not
	 * affect the other.
	 */
	private List<String> cloneParentBundles(){
		List<String> result = null;

		if(parentBundles != null){
			result = new ArrayList<String>(parentBundles);
		}

		return result;
	}

	private String[] cloneBundles(){
		String[] result = null;

		if(bundle != null){
			result = new String[bundle.length];
			for(int i = 0; i < bundle.length; i ++){
				result[i] = bundle[i];
			}
		}

		return result;
	}

	private String[] cloneTexts(){
		String[] result = null;

		if(texts != null){
			result = new String[texts.length];
			for(int i = 0; i < texts.length; i ++){
				result[i] = texts[i];
			}
		}

		return result;
	}

	private Boolean[] cloneItalic(){
		Boolean[] result = null;

		if(italic != null){
			result = new Boolean[italic.length];
			for(int i = 0; i < italic.length; i ++){
				// Unboxing cannot hit null here because the constructor replaced every null entry
				// with false.
				result[i] = new Boolean(italic[i].booleanValue());
			}
		}

		return result;
	}

	private Boolean[] cloneBold(){
		Boolean[] result = null;

		if(bold != null){
			result = new Boolean[bold.length];
			for(int i = 0; i < bold.length; i ++){
				result[i] = new Boolean(bold[i].booleanValue());
			} 
		}

		return result;
	}

	/**
	 * Bundle names passed to getConfiguration and tried last by getLocalizedText; may be null.
	 */
	private List<String> parentBundles;

	public ShowField(Condition[] conditions,
			String showFieldBundle, String[] texts,
			Boolean[] bold, Boolean[] italic, String[] textcolor,
			String[] bundle, List<String> parentBundles) {
		this.conditions = conditions;
		this.showFieldBundle = showFieldBundle;
		this.texts = texts;
		this.bold = bold;
		this.italic = italic;
		this.textcolor = textcolor;
		this.bundle = bundle;
		this.parentBundles = parentBundles;

		// missing bold/italic values default to false
		if (this.bold != null) {
			// This rewrites entries in the array the caller passed in, not in a copy, so the
			// caller also sees the nulls replaced by false.
			for (int i = 0; i < bold.length; ++i) {
				bold[i] = bold[i] == null ? new Boolean(false) : bold[i];
			}
		}
		if (this.italic != null) {
			for (int i = 0; i < italic.length; ++i) {
				italic[i] = italic[i] == null ? new Boolean(false) : italic[i];
			}
		}
	}

	/**
	 * Compares only texts, element by element; conditions, styles and bundles are ignored.
	 */
	public boolean equals(Object o) {
		if (o instanceof ShowField) {

			ShowField descr = (ShowField) o;

			return Arrays.equals(descr.texts, texts);
		}

		return false;
	}

	/**
	 * Joins the raw texts with single spaces; a null entry appears as the word null.
	 */
	public String toString() {
		StringBuffer res = new StringBuffer();

		if (this.texts != null) {
			for (String text : this.texts) {
				res.append(" " + text);
			}
		}
		return res.toString().trim();
	}

	/**
	 * Built from the same texts that equals compares, so equal objects hash alike; ["a b"] and
	 * ["a","b"] also collide without being equal.
	 */
	public int hashCode() {
		return toString().hashCode();
	}

	/**
	 * Tries bundles in order: the value's own bundle, then the ShowField bundle, then the parent
	 * bundles. It returns the first string found with the text as key, and skips to the next
	 * bundle when a bundle or key is missing. If no bundle has the key it returns the raw text,
	 * and a null text gives null. texts must be non-null and index within its range.
	 */
	public String getLocalizedText(int index) {
		String res = null;

		if (texts[index] != null) {
			res = null;

			List<String> bundles = new ArrayList<String>();
			if (bundle != null && bundle[index] != null) {
				bundles.add(bundle[index]);
			}
			if (showFieldBundle != null) {
				bundles.add(showFieldBundle);
			}
			if (parentBundles != null) {
				bundles.addAll(parentBundles);
			}

			if(bundles.size() > 0){
				for(Iterator<String> iter = bundles.iterator(); res == null && iter.hasNext(); ){
					try{
						ResourceBundle preBundle = ResourceBundle.getBundle(iter.next(), Locale.getDefault());
						res = preBundle.getString(texts[index]);
					}catch(Exception exc){
						res = null;
					}
				}
			}

			res = res != null ? res : texts[index];
		}

		return res;
	}

	/**
	 * Localizes each text and joins them with spaces: for texts [k1, k2], where only k1 resolves,
	 * to Name, the result is "Name k2".
	 */
	public String getFullLocalizedText() {
		StringBuffer res = new StringBuffer();

		if (texts != null) {
			for(int i = 0; i < texts.length; i++){
				res.append(" " + getLocalizedText(i));
			}
		}

		return res.toString().trim();
	}

	/**
	 * Returns a primitive: false when bold is null, the index is out of range or the entry is
	 * null.
	 */
	public boolean isBold(int index) {
		boolean res = false;

		if (bold != null && index >= 0 && index < bold.length) {
			res = bold[index] != null ? bold[index] : res;
		}

		return res;
	}

	public boolean isItalic(int index) {
		boolean res = false;

		if (italic != null && index >= 0 && index < italic.length) {
			res = italic[index] != null ? italic[index] : res;
		}

		return res;
	}

	public String getText(int index) {
		return this.texts != null && texts.length > index && index >= 0 ? this.texts[index] : null;
	}

	public String getTextColor(int index) {
		return this.textcolor != null && textcolor.length > index && index >= 0 ? this.textcolor[index] : null;
	}

	public String getBundle(int index) {
		return this.bundle != null && bundle.length > index && index >= 0 ? this.bundle[index] : null;
	}

	public String getShowFieldBundle() {
		return showFieldBundle;
	}

	public boolean hasShowFields() {
		return this.texts != null && this.texts.length > 0;
	}

	public int getShowFieldsCount() {
		return hasShowFields() ? this.texts.length : 0;
	}

	/**
	 * Same rule as isBold but boxed; an out-of-range index gives FALSE through autoboxing.
	 */
	public Boolean getBold(int index) {
		return this.bold != null && bold.length > index && index >= 0 ? bold[index] : false;
	}

	public Boolean getItalic(int index) {
		return this.italic != null && italic.length > index && index >= 0 ? italic[index] : false;
	}

	public static ShowField getConfiguration(boolean mustExistInDB, Element mainElement) throws InventoryException {
		return getConfiguration(mustExistInDB, mainElement, null);
	}

	/**
	 * parentBundles is stored as given and searched after the element's own bundles.
	 */
	public static ShowField getConfiguration(boolean mustExistInDB, Element mainElement, List<String> parentBundles) throws InventoryException {
		String showFieldBundle = "";
		Condition[] conditions = null;
		String[] texts = null;
		Boolean[] bold = null;
		Boolean[] italic = null;
		String[] textcolor = null;
		String[] bundle = null;

		// An absent bundle attribute leaves the empty string when mustExistInDB is set, and null
		// otherwise.
		if (mainElement.hasAttribute("bundle")) {
			showFieldBundle = mainElement.getAttribute("bundle");
		} else if (!mustExistInDB) {
			showFieldBundle = null;
		}

		// conditions
		NodeList conditionList = mainElement.getElementsByTagName("Condition");

		if (conditionList != null && conditionList.getLength() > 0) {
			Vector<Condition> conditionVector = new Vector<Condition>();
			Element element = null;

			for (int i = 0; i < conditionList.getLength(); i++) {
				element = (Element) conditionList.item(i);

				// getElementsByTagName returns every descendant Condition, so only those directly
				// under a Label element are kept.
				if (element.getParentNode().getNodeName().equals("Label")) {
					conditionVector.add(Condition.getConfiguration(mustExistInDB, element));
				}
			}

			if (conditionVector.size() > 0) {
				conditions = new Condition[conditionVector.size()];
				conditions = conditionVector.toArray(new Condition[0]);
			}
		}

		// values
		Vector<String> v = new Vector<String>();
		Vector<Boolean> boldVector = new Vector<Boolean>();
		Vector<Boolean> italicVector = new Vector<Boolean>();
		Vector<String> textColorVector = new Vector<String>();
		Vector<String> bundleVector = new Vector<String>();

		NodeList valueList = mainElement.getElementsByTagName("Value");

		// For example, <Label><Value bold="TRUE">a</Value><Value>b</Value></Label> yields texts
		// [a, b] and bold [true, null], which the constructor turns into [true, false].
		if (valueList != null && valueList.getLength() > 0) {
			Element element = null;

			for (int i = 0; i < valueList.getLength(); i++) {
				element = (Element) valueList.item(i);

				// Each Value directly under a Label adds one entry to all five vectors, with null
				// for a missing attribute, so the entries stay aligned by index.
				if (element.getParentNode().getNodeName().equals("Label")) {
					v.add(element.getFirstChild().getNodeValue());
					String boldString = null;
					Boolean isTextBold = null;
					if (element.hasAttribute("bold")) {
						boldString = element.getAttribute("bold");
						// Any letter case of true gives true and any other value gives false; a
						// missing attribute leaves null.
						isTextBold = new Boolean(boldString != null && boldString.equalsIgnoreCase("true") ? true : false);
					}
					boldVector.add(isTextBold);
					String italicString = null;
					Boolean isTextItalic = null;
					if (element.hasAttribute("italic")) {
						italicString = element.getAttribute("italic");
						isTextItalic = new Boolean(italicString != null && italicString.equalsIgnoreCase("true") ? true : false);
					}
					italicVector.add(isTextItalic);
					String textColor = null;
					if (element.hasAttribute("textColor")) {
						textColor = element.getAttribute("textColor");
					}
					textColorVector.add(textColor);
					String bundleStr = null;
					if (element.hasAttribute("bundle")) {
						bundleStr = element.getAttribute("bundle");
					}
					bundleVector.add(bundleStr);
				}
			}
			int tableSize = v.size();

			if (tableSize > 0) {
				texts = v.toArray(new String[0]);
				bold = boldVector.toArray(new Boolean[0]);
				italic = italicVector.toArray(new Boolean[0]);
				textcolor = textColorVector.toArray(new String[0]);
				bundle = bundleVector.toArray(new String[0]);
			}
		}

		// With no Label Value, the element's own first child text becomes the single text, so
		// <ShowField>Status</ShowField> gives texts [Status] with no styling. getConfiguration
		// therefore always yields at least one text.
		if (texts == null || texts.length == 0) {
			texts = new String[] { mainElement.getFirstChild().getNodeValue() };
			bold = new Boolean[] { null };
			italic = new Boolean[] { null };
			textcolor = new String[] { null };
			bundle = new String[] { null };
		}

		ShowField result = new ShowField(conditions, showFieldBundle, texts, bold, italic, textcolor, bundle, parentBundles);

		return result;
	}

	/**
	 * Can fail only for instances built directly with null or empty texts, since getConfiguration
	 * always supplies one.
	 */
	public void checkConsistency() throws InventoryException {
		if (texts == null || texts.length == 0) {
			throw new InventoryException(MsgHandler.getString("204", "ERROR: ShowField cannot be empty."));
		}

	}

	/**
	 * Returns the internal array itself, not a copy.
	 */
	public Condition[] getConditions() {
		return this.conditions;
	}
}
