/*
 * Builds one image entry of an inventory tree definition from a DOM element and gives it identity
 * by its path. getConfiguration collects Condition elements whose parent is named Image. It then
 * takes the path from the first Value element, or else from the element's own text, and rejects
 * empty text when activation is true. equals and hashCode use only the path, so two images with
 * different conditions count as equal. clone copies each Condition while sharing the path string.
 */
package com.hp.ov.activator.treedeployer.inventory.inventorytree.definition;

import com.hp.ov.activator.treedeployerNLS.MsgHandler;

import java.text.MessageFormat;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Class with a tree Image definition. Simple image resolution has one element,
 * with no condition defined, but there may exist other images with conditions.
 * 
 */
public class Image implements InventoryConstants
{

	private static final long serialVersionUID = 3442276223153142921L;

	private final Condition[] conditions;

	private final String image;

	/**
	 * Image constructor.
	 * 
	 * @param conditions
	 *            conditions for this Image
	 * @param image
	 *            image path
	 */
	public Image(Condition[] conditions, String image)
	{
		this.conditions = conditions;
		this.image = image;
	}

	/**
	 * compares image string
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof Image)
		{
			return ((Image) obj).image.equals(image);
		}
		else
		{
			return false;
		}
	}
	
	/**
	 *  Prints the image 
	 */
	public String toString(){
		return image;
	}

	/**
	 * Image hashcode
	 */
	public int hashCode()
	{
		return image.hashCode();
	}

	public static Image getConfiguration(boolean activation, Element element) throws InventoryException
	{
		String objectType = "";
		NodeList nl;
		Condition[] conditions = null;
		// getElementsByTagName returns every descendant, so the parent-name test below keeps only
		// conditions whose direct parent is an Image element.
		nl = element.getElementsByTagName(CONDITION);
		if (nl != null && nl.getLength() > 0)
		{
			Vector conditionVector = new Vector();
			Condition condition = null;
			Element conditionElem = null;
			for (int i = 0; i < nl.getLength(); i++)
			{
				conditionElem = (Element) nl.item(i);
				if (conditionElem.getParentNode().getNodeName().equals(IMAGE))
				{
					condition = Condition.getConfiguration(activation, conditionElem);
					conditionVector.add(condition);
				}
			}
			// With no matching conditions the field stays null rather than an empty array, which
			// getConditions and cloneConditions then pass on.
			if (conditionVector.size() > 0)
			{
				conditions = new Condition[conditionVector.size()];
				conditions = (Condition[]) conditionVector.toArray(conditions);
			}
		}


		Element valueElement;
		String usedValue = null;
		nl = element.getElementsByTagName(VALUE);
		// Only the first Value descendant is looked at; if it sits outside an Image element,
		// usedValue stays null and the element text is used instead.
		if (nl != null && nl.getLength() > 0 && nl.item(0).getParentNode().getNodeName().equals(IMAGE))
		{
			usedValue = "";
			valueElement = (Element) nl.item(0);
			// An empty Value with activation false leaves usedValue as "", which sends control
			// into the text fallback below.
			if (valueElement.getFirstChild() == null)
			{
				if (activation)
				{
					String message = MessageFormat.format(MsgHandler.getString("191",
							"ERROR: Tag <{0}> under tag <{1}> in tag <{2}> can not be empty."), new Object[]
					{ VALUE, element.getNodeName(), element.getParentNode().getNodeName() });
					throw new InventoryException(message);
				}

			}
			else
			{
				usedValue = valueElement.getFirstChild().getNodeValue();
			}
		}
		// Example: for Image holding only the text a.gif there is no Value, so usedValue is null
		// and the first child's text a.gif becomes the path.
		if (usedValue == null || usedValue.equals(""))
		{
			if (element.getFirstChild() == null)
			{
				// With activation false an empty element yields an Image whose path is null or "",
				// which checkConsistency later rejects.
				if (activation)
				{
					String message = MessageFormat.format(MsgHandler.getString("187",
							"ERROR: Tag <{0}> under tag <{1}> can not be empty."), new Object[]
					{ IMAGE, element.getParentNode().getNodeName() });
					throw new InventoryException(message);
				}
			}
			else
			{
				usedValue = element.getFirstChild().getNodeValue();
			}
		}

		return new Image(conditions, usedValue);
	}

	/**
	 * Checks some consistency in Image data. An exception is thrown for the invalid image.
	 */
	public void checkConsistency() throws InventoryException
	{
		// trim makes a path of only spaces fail as well.
		if (image == null || image.trim().equals(""))
			throw new InventoryException(MsgHandler.getString("192", "ERROR: Image cannot be empty."));
	}

	/**
	 * Gets Image conditions.
	 * 
	 * @return condition array
	 */
	public Condition[] getConditions()
	{
		return conditions;
	}

	/**
	 * Gets Image path.
	 * 
	 * @return image
	 */
	public String getImage()
	{
		return image;
	}

	/**
	 * @return Condition[] Clones a Condition array.
	 */
	public Condition[] cloneConditions()
	{
		// A null conditions array gives null, not an empty array.
		Condition[] cond = null;
		if (conditions != null)
		{
			cond = new Condition[conditions.length];
			for (int i = 0; i < conditions.length; i++)
				cond[i] = conditions[i].clone();
		}
		return cond;
	}

	
	/**
	 * The path string is immutable, so only the conditions need a deep copy.
	 */
	public Image clone()
	{
		return new Image(cloneConditions(), this.image);
	}

}
