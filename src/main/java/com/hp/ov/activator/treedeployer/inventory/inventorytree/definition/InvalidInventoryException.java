package com.hp.ov.activator.treedeployer.inventory.inventorytree.definition;

/**
 * Exception indication that there is some kind of problem with an inventory definition.
 * 
 */
public class InvalidInventoryException extends InventoryException
{

	/**
	 * A subclass of InventoryException, so any handler catching InventoryException also receives
	 * this one.
	 */
	private static final long serialVersionUID = -7341311464596170956L;

	public InvalidInventoryException()
	{
		super();
	}

	public InvalidInventoryException(String msg)
	{
		super(msg);
	}

	public InvalidInventoryException(String msg, Throwable throwable)
	{
		super(msg, throwable);
	}
}
