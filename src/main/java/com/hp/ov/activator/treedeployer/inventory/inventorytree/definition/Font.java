/*
 * Describes a text style of bold, italic and text colour, together with the conditions attached to
 * it, parsed from a Font element by getConfiguration. At component deployment, missing bold or
 * italic default to false and an empty TextColor is an error. Otherwise missing flags stay null
 * and an empty colour becomes the empty string. Equality ignores conditions.
 */
package com.hp.ov.activator.treedeployer.inventory.inventorytree.definition;

import com.hp.ov.activator.treedeployerNLS.MsgHandler;

import java.text.MessageFormat;
import java.util.Objects;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Font implements InventoryConstants
{
  private static final long serialVersionUID = 3915533603715645053L;
  private final Condition[] conditions;
  private final Boolean bold;
  private final Boolean italic;
  private final String textcolor;

  public Font(Condition[] conditions, Boolean bold, Boolean italic, String textcolor) {
    this.conditions = conditions;
    this.bold = bold;
    this.italic = italic;
    this.textcolor = textcolor;
  }

  /**
   * Conditions are not compared. Since equal fonts share textcolor, hashing on textcolor alone
   * stays consistent with this.
   */
  public boolean equals(final Object obj) {
    if (obj instanceof Font)
    {
      final Font font = (Font) obj;
      return Objects.equals(font.bold, bold) && Objects.equals(font.italic, italic) && Objects.equals(font.textcolor, textcolor);
    }
    else
    {
      return false;
    }
  }

  public String toString() {
    return "bold: " + bold + " - italic: " + italic + " - textcolor: " + textcolor; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
  }

  public int hashCode() {
    return Objects.hashCode(textcolor);
  }

  public static Font getConfiguration(final boolean atComponentDeployment, final Element font) throws InventoryException
  {
    Condition[] conditions = null;
    // getElementsByTagName returns conditions at any depth, hence the parent check below; if none
    // are direct children, conditions stays null.
    NodeList conditionNodes = font.getElementsByTagName("Condition");

    if (conditionNodes != null && conditionNodes.getLength() > 0)
    {
      Vector<Condition> conditionsVector = new Vector<Condition>();

      for (int j = 0; j < conditionNodes.getLength(); j++)
      {
        Element condition = (Element) conditionNodes.item(j);
        if (condition.getParentNode().getNodeName().equals("Font"))
        { // in this way it is guaranteed that only direct condition for the font is added into conditionsVector
          conditionsVector.add(Condition.getConfiguration(atComponentDeployment, condition));
        }
      }
      if (conditionsVector.size() > 0)
      {
        conditions = conditionsVector.toArray(new Condition[0]);
      }
    }

    // bold is true only for "yes" or "true" in any letter case. When the attribute is absent, bold
    // is FALSE at component deployment and null otherwise, so the two cases can be told apart.
    Boolean bold = Boolean.FALSE; // default value
    if (font.hasAttribute("bold"))
    {
      String boldStyle = font.getAttribute("bold");
      bold = (boldStyle != null && (boldStyle.equalsIgnoreCase("yes") || boldStyle.equalsIgnoreCase("true"))) ? Boolean.TRUE
          : Boolean.FALSE;
    }
    else if (!atComponentDeployment)
    {
      bold = null;
    }

    // italic follows the same rules as bold.
    Boolean italic = Boolean.FALSE; // default value
    if (font.hasAttribute("italic"))
    {
      String italicStyle = font.getAttribute("italic");
      italic = (italicStyle != null && (italicStyle.equalsIgnoreCase("yes") || italicStyle.equalsIgnoreCase("true"))) ? Boolean.TRUE
          : Boolean.FALSE;
    }
    else if (!atComponentDeployment)
    {
      italic = null;
    }

    String textColor = null;
    NodeList textcolors = font.getElementsByTagName("TextColor");
    // Only the first TextColor element is read. An empty one throws at component deployment and
    // otherwise yields the empty string; with no TextColor element the colour stays null.
    if (textcolors != null && textcolors.getLength() > 0)
    {
      textColor = ""; //$NON-NLS-1$
      if (textcolors.item(0).getFirstChild() == null)
      {
        if (atComponentDeployment)
        {
          throw new InventoryException(MessageFormat.format(MsgHandler.getString("191",
              "ERROR: Tag <{0}> under tag <{1}> in tag <{2}> can not be empty."), "TextColor", //$NON-NLS-1$
              "Font",
              "Branch"));
        }
      }
      else
      {
        textColor = textcolors.item(0).getFirstChild().getNodeValue();
      }
    }
    return new Font(conditions, bold, italic, textColor);
  }

  public void checkConsistency() throws InventoryException {
    // Nothing to do
  }

  public Boolean getBold() {
    return bold;
  }

  public Boolean getItalic() {
    return italic;
  }

  public String getTextColor() {
    return this.textcolor;
  }

  public Condition[] getConditions() {
    return conditions;
  }

  /**
   * Returns null when there are no conditions; otherwise returns a new array of Condition.clone
   * results.
   */
  public Condition[] cloneConditions() {
    Condition[] conditions = null;
    if (this.conditions != null) {
      conditions = new Condition[this.conditions.length];
      for (int i = 0; i < this.conditions.length; i++) {
        conditions[i] = this.conditions[i].clone();
      }
    }
    return conditions;
  }

  /**
   * Shares the textcolor String and builds new Boolean objects for bold and italic, keeping null
   * as null.
   */
  public Font clone() {
    return new Font(cloneConditions(), bold == null ? null : new Boolean(bold.booleanValue()), italic == null ? null : new Boolean(italic.booleanValue()), textcolor);
  }
}
