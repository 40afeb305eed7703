package com.hp.ov.activator.treedeployer.inventory.inventorytree.definition;

/**
 * Exception indication that there is some kind of problem with an inventory definition.
 * 
 */
public class InventoryException extends Exception
{

	/**
	 * A checked exception: methods that may raise it, such as checkConsistency, must declare it.
	 */
	private static final long serialVersionUID = 379879642506597247L;

	public InventoryException()
	{
		super();
	}

	public InventoryException(String msg)
	{
		super(msg);
	}

	public InventoryException(String msg, Throwable throwable)
	{
		super(msg, throwable);
	}
}
