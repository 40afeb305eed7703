package com.hp.ov.activator.treedeployer.inventory.inventorytree.definition;

import com.hp.ov.activator.treedeployerNLS.MsgHandler;

import java.util.List;
import java.util.Vector;

/**
 * An real instance branch. 
 * 
 */
public class Node extends Branch implements InventoryConstants
{
	private static final long serialVersionUID = -9174837807048557592L;

	/**
	 * One ShowField shared by all nodes; getResolvedShowField puts it in front of the node's own
	 * field when getPooleable() is true.
	 */
	private static final ShowField reservedSF = new ShowField(null, null, new String[]
	{ "r " }, new Boolean[]
	{ Boolean.TRUE }, new Boolean[]
	{ Boolean.FALSE }, new String[]
	{ null }, new String[]
	{ null }, null);

	private boolean expanded;

	private Node[] childrenInstances;
	
	/**
	 * Set through setChildrenNames and returned by getChildrenNames; the vector is stored by
	 * reference, so later changes by the caller show here.
	 */
	private Vector<String> childrenPks;
	
	private Node parentNode;

	private String branchType;

	private Object bean;

	private String pk;

	private boolean encoded = false;

	private int findbycount = 0;

	private boolean hasChildrenInstances;
	
	private String filtertext;
	
	/**
	 * The resolved fields stay null until their setters are called.
	 */
	private ShowField resolvedShowField = null ;
	
	private Image resolvedImage = null ;
	
	private Operation[] resolvedOperations = null ; 
	
	private boolean cacheAllChildren;
 
	private int currentscroll = 1;

	private int currentscrollpos = 0;

	/**
	 * Branch Instance.
	 * 
	 * @param name
	 *            Branch name
	 * @param label
	 *            Branch label
	 * @param bundle
	 *            String resource bundle
	 * @param tooltip
	 *            Tooltip to show
	 * @param scroll
	 *            Does branch contains scrollable children?
	 * @param searchable
	 *            Could children on this branch be searched?
	 * @param dataSource
	 *            DataSource name for this branch
	 * @param dataSourceCorrelator
	 *            DataSource Correlator for this branch
	 * @param tags
	 *            additional tags for this branch
	 * @param operations
	 *            operations for this branch
	 * @param advancedOperations
	 *            advancedOperations for this branch
	 * @param reservedImage
	 *            image of the reserved for this branch
	 * @param textColor
	 *            name field color
	 * @param scrollSize
	 *            Scroll Size for children
	 * @param pk
	 *            Primary Key to search in DB. Defaults to branch name
	 * @param expanded
	 *            Is this branch going to start expanded?
	 * @param defaultOperation
	 *            default workflow mapped to an operation
	 * @param hasChildrenInstances
	 *            the branch shows that have child branches.
	 * @param childrenInstances
	 *            childrenInstances that has been instances.
	 * @param childrenNames
	 *            All children names.
	 * @param conditions
	 *            branch conditions
	 * @param bean
	 * 			   Branch Associated Bean.
	 * @param fonts
	 *            font style
	 * @param parentFindBy
	 *            parent find by
	 */
	public Node(List<String> iNeedTypes, String name, String label, String bundle, String tooltip, Boolean scroll, Boolean searchable,
			String dataSource, String dataSourceCorrelator, String[] tags, Operation[] operations, Operation[] advancedOperations, Image[] images,
			Image reservedImage, String textColor, ShowField[] labelFields, int scrollSize, Integer searchSize,
			boolean cacheAllChildren, FindBy[] findbys, String pk, String branchType, String defaultOperation, boolean expanded,
			boolean hasChildrenInstances, Node[] childrenInstances, Vector<String> childrenNames, Condition[] conditions, Object bean, Node parentNode,
			Font[] fonts, ParentFindBy parentFindBy)
	{
		super(iNeedTypes, name, label, bundle, tooltip, scroll, searchable, label, null, dataSource, dataSourceCorrelator, tags, operations,
				advancedOperations, images, reservedImage, textColor, labelFields, scrollSize, searchSize, findbys, defaultOperation,
				hasChildrenInstances, conditions, fonts, parentFindBy);
		this.expanded = expanded;
		this.childrenInstances = childrenInstances;
		this.setChildrenNames(childrenNames);
		this.bean = bean;
		this.pk = pk;
		this.setParentNode(parentNode);
		this.setBranchType(branchType);
		this.cacheAllChildren = cacheAllChildren;
	}

	public void setEncoded(boolean encoded)
	{
		this.encoded = encoded;
	}

	public boolean getEncoded()
	{
		return encoded;
	}

	/**
	 * Checks some consistency in Branch data. An exception is thrown for invalid elements.
	 */
	public void checkConsistency() throws InventoryException
	{
		// Only the branch name is checked; a null or blank name is rejected.
		String name = getBranchName();
		if (name == null || name.trim().equals(""))
		{
			throw new InventoryException(MsgHandler.getString("185", "ERROR: Name of node cannot be empty."));
		}
	}

	public void setBean(Object bean)
	{
		this.bean = bean;
	}

	public Object getBean()
	{
		return bean;
	}

	/**
	 * Returns the path of the resolved Image, or null when none has been set.
	 */
	public String getResolvedImage() {
		return resolvedImage == null ? null : resolvedImage.getImage() ;
	}

	public void setResolvedImage(Image image) {
		this.resolvedImage = image;
	}

	public Operation[] getResolvedOperations() {
		return resolvedOperations;
	}

	public void setResolvedOperations(Operation[] operations) {
		this.resolvedOperations = operations;
	}

	public ShowField[] getResolvedShowField() {
		// Returns two entries, reservedSF first, when getPooleable() is true, otherwise one. The
		// node's own entry is null if setResolvedShowField was never called.
		return getPooleable() ? new ShowField[]{reservedSF,resolvedShowField} : new ShowField[]{resolvedShowField} ;
	}

	public void setResolvedShowField(ShowField field) {
		this.resolvedShowField = field;
	}
	
	public boolean isExpanded()
	{
		return expanded;
	}

	public void setExpanded(boolean expanded)
	{
		this.expanded = expanded;
	}

	public boolean hasScroll()
	{
		// Scrolling is reported only when the node holds at least one child instance, in addition
		// to the branch-level setting.
		return childrenInstances != null && childrenInstances.length > 0 && super.hasScroll();
	}

	public boolean hasChildrenInstances()
	{
		return hasChildrenInstances;
	}

	public void setHasChildrenInstances(boolean hasChildrenInstances)
	{
		this.hasChildrenInstances = hasChildrenInstances;
	}

	public Node[] getChildrenInstances()
	{
		return childrenInstances;
	}

	public void setChildrenInstances(Node[] childrenInstances)
	{
		this.childrenInstances = childrenInstances;
	}

	public int getFindbycount(){
	    return findbycount;
	}
	
	/**
	 * Unboxing a null count throws NullPointerException.
	 */
	public void setFindbycount(Integer count) {
	    this.findbycount = count;
	}
	
	public String getFiltertext(){
	    return this.filtertext;
	}
	
	public void setFiltertext(String filter) {
	    this.filtertext = filter;
	}

	public int getCurrentscroll()
	{
		return currentscroll;
	}

	public void setCurrentscroll(int currentscroll)
	{
		this.currentscroll = currentscroll;
	}

	public int getCurrentscrollpos()
	{
		return currentscrollpos;
	}

	public void setCurrentscrollpos(int currentscrollpos)
	{
		this.currentscrollpos = currentscrollpos;
	}
	
	public boolean getCacheAllChildren(){
		return this.cacheAllChildren;
	}
	
	public void setCacheAllChildren(boolean cacheAllChildren){
		 this.cacheAllChildren = cacheAllChildren;
	}
	public Node clone()
	{
		return null;
	}

	/**
	 * @return the parentNode
	 */
	public Node getParentNode()
	{
		return parentNode;
	}

	/**
	 * @param parentNode
	 *            the parentNode to set
	 */
	public void setParentNode(Node parentNode)
	{
		this.parentNode = parentNode;
	}

	/**
	 * @return the branchType
	 */
	public String getBranchType()
	{
		return branchType;
	}

	/**
	 * @param branchType
	 *            the branchType to set
	 */
	public void setBranchType(String branchType)
	{
		this.branchType = branchType;
	}

	/**
	 * Falls back to the branch name when no key was given: with pk null and name "router", this
	 * returns "router".
	 */
	public String getPrimaryKey()
	{
		return pk == null ? super.getBranchName() : pk;
	}

	/**
	 * True only for an explicit key, even though getPrimaryKey still returns the branch name
	 * without one.
	 */
	public boolean hasPrimaryKey()
	{
		return pk != null;
	}

	public Vector<String> getChildrenNames() {
		return childrenPks;
	}

	public void setChildrenNames(Vector<String> childrenPks) {
		this.childrenPks = childrenPks;
	}
}
