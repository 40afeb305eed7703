/*
 * Holds the shared vocabulary for reading and serving inventory tree definitions: XML tag and
 * attribute names, yes/no and true/false literals, reference prefixes and markers, and URL and
 * JNDI path pieces. Implementing classes such as Image use these names unqualified and must supply
 * checkConsistency. Several constants hold the same text, so a comparison by value cannot tell
 * which of them was meant. The three display names are looked up through MsgHandler once, when the
 * interface is initialised, not on each use.
 */
package com.hp.ov.activator.treedeployer.inventory.inventorytree.definition;

import com.hp.ov.activator.treedeployerNLS.MsgHandler;

import java.io.Serializable;

/**
 * Extending Serializable and Cloneable passes both markers to every implementer; checkConsistency
 * is the one method each must write.
 */
public interface InventoryConstants extends Serializable, Cloneable
{

	/**
	 * Lowercase literals; a match with equals is case-sensitive, so "Yes" or "TRUE" would not
	 * equal these.
	 */
	final static String YES = "yes";

	final static String NO = "no";

	final static String TRUE = "true";

	final static String FALSE = "false";

	/**
	 * NAME, SOLUTIONNAME, NAME_OP, NAME_ACT, WORKFLOW_NAME and PARAMEXT_NAME all hold "Name", so a
	 * tag lookup by any of them finds the same elements.
	 */
	final static String NAME = "Name";

	final static String DEFAULT_TREE = "default";

	final static String ALLOW_CLASS_VIEW = "allowClassView";

	final static String TREE_SEQUENCE_NUMBER = "SequenceNumber";

	final static String SOLUTION = "Solution";

	final static String SOLUTIONNAME = "Name";

	final static String SOLUTIONLABEL = "Label";

	final static String DESCRIPTION = "Description";

	final static String TREETYPE = "Type";

	final static String INVENTORY = "InventoryTree";

	final static String BRANCH = "Branch";

	final static String DEFINED_SEARCH = "definedSearch";
	
	final static String ADVANCED_SEARCH = "advancedSearch";

	final static String BRANCHTYPENAME = "BranchTypeName";

	final static String BRANCHTYPE = "BranchType";

	final static String DEFNAME = "DefName";

	final static String CHILDREN = "Children";

	final static String CHILD = "Child";

	final static String OPERATION = "Operation";

	final static String DEFOPERATION = "DefOperation";

	final static String FIND_BY = "Find-By";

	final static String PARENT_FIND_BY = "Parent-Find-By";

	final static String CLASS_NAME = "Class-Name";

	/**
	 * Same text as CLASS_NAME, so both refer to one tag.
	 */
	final static String WORKFLOW_BEAN_CLASS_NAME = "Class-Name";

	/**
	 * The Label tag, the same text as SOLUTIONLABEL and WORKFLOW_LABEL.
	 */
	final static String SHOW_FIELD = "Label";

	final static String BUNDLE = "Bundle";

	final static String BUNDLE_ATT = "bundle";

	final static String SCROLL = "Scroll";

	final static String OBJ = "Object";

	/**
	 * IMAGE and IMAGE_OP are both "Image"; Image.getConfiguration compares parent node names with
	 * IMAGE to accept only conditions and values placed directly inside an image element.
	 */
	final static String IMAGE = "Image";

	final static String RESERVED_IMAGE = "ReservedImage";

	final static String DATASOURCE = "DataSource";

	final static String FONT = "Font";

	final static String NAME_OP = "Name";

	final static String IMAGE_OP = "Image";

	final static String PAGE = "Page";

	final static String PARAM = "Param";
	
	final static String ACTION = "Action";

	final static String NAME_ACT = "Name";

	/**
	 * Image.getConfiguration reads this tag first for the path before it falls back to the
	 * element's own text.
	 */
	final static String VALUE = "Value";
	
	final static String BOLD = "bold";

	final static String ITALIC = "italic";

	final static String TEXTCOLOR = "TextColor";

	final static String TEXTCOLOR_ATT = "textColor";

	final static String METHOD = "Method";

	final static String KEY = "Key";

	final static String KEYTYPE = "type";

	final static String PARENTKEY = "parentKey";

	/**
	 * Tag that Image.getConfiguration gathers into an image's condition array.
	 */
	final static String CONDITION = "Condition";

	final static String TRUE_CONDITION = "1==1";

	final static String ROLE = "role";

	final static String DEFAULT_OP = "default";

	final static String WARNING = "warning";

	final static String OPERATION_FLAG = "flag";

	final static String DEF_OPERATION_FLAG = "defFlag";

	final static String INITIAL_CASE_PACKET = "InitialCasePacket";

	final static String VARIABLE_VALUE = "VariableValue";

	final static String WROKFLOW_BEAN = "Bean";

	final static String WORKFLOW = "Workflow";

	final static String WFPARAM = "WFParam";

	final static String RESULT = "Result";

	final static String WORKFLOW_NAME = "Name";

	final static String WORKFLOW_LABEL = "Label";

	final static String PARAMEXT_NAME = "Name";

	final static String PARAMEXT_DISPLAY_NAME = "DisplayName";

	final static String PARAMEXT_DESCRIPTION = "Description";

	final static String WFPARAM_SOURCE = "source";

	/**
	 * Attribute names come paired with their defaults: source defaults to branch and dataType to
	 * String.
	 */
	final static String WFPARAM_SOURCE_DEFAULT_VALUE = "branch";

	final static String WFPARAM_DATATYPE = "dataType";

	final static String WFPARAM_DATATYPE_DEFAULT_VALUE = "String";

	final static String WFPARAM_DATETYPE_FORMAT = "dateFormat";

	final static String WFPARAM_DATETYPE_FORMAT_DEFAULT_VALUE = "yyyy/mm/dd";

	final static String WFPARAM_EDITABLE = "editable";

	final static String WFPARAM_DROPDOWN = "dropdown";

	final static String WFPARAM_Value_NAME = "PValue";
	
	final static String NAME_ATT = "name";
	
	final static String VALUE_ATT = "value";
	
	final static String OPERATION_TYPE = "OperationType";

	final static String DISPLAYNAME_ACT = "DisplayName";

	final static String WORKFLOW_PARAM_NAME_ACT = "BeanName";

	final static String RES_RESERVE_FLAG = "reserve";

	final static String RES_RELEASE_FLAG = "release";

	final static String EXT_ATTRIBUTE_FLAG = "extend";

	/**
	 * Each prefix includes its separator; CONSTANT is nine characters counting the colon, and
	 * VARIABLE ends with a dot.
	 */
	final static String CONSTANT = "constant:";

	final static String VARIABLE = "variable.";

	final static String FILTERVAR = "filter:";
	
	final static String SESSION = "session:";

	final static String SELECT_VALUE = "select";
	
	final static String OPERATION_TYPE_NAME = "OperationTypeName";

	/**
	 * Single-character markers, kept as strings rather than chars.
	 */
	final static String SELECT_MARKER = "@";

	final static String SELECT_PARAM_MARKER = "?";

	final static String VARIABLE_MARKER = "$";

	final static String PARENT_BRANCH = "parent_branch";
	
	final static String ISFILTERED = "isFiltered";

	final static String SEARCH_IMAGE = "search.gif";

	/**
	 * The search paths come in two forms: SEARCH_PREFFIX starts with /activator,
	 * DEFINED_SEARCH_PREFFIX does not; TO_MODULE_ACTION and TO_MODULE_ACTION_INNER_TAG differ the
	 * same way.
	 */
	final static String SEARCH_PREFFIX = "/activator/inventory/";

	final static String DEFINED_SEARCH_PREFFIX = "/inventory/";

	final static String JSP_PREFFIX = "/jsp/inventory/";

	final static String SEARCH_MIDFFIX = "SearchForm";

	final static String ACTION_SUFFIX = "Action.do";
	
	final static String ADVANCEDSEARCH_URL = "/activator/AdvancedSearch";

	/**
	 * MsgHandler returns the second argument as the default text; the result is fixed at interface
	 * initialisation, so a later bundle change is not reflected.
	 */
	final static String ADVANCEDSEARCH_NAME = MsgHandler.getString("80", "Advanced Search");
	
	final static String DEFINEDSEARCH_NAME = MsgHandler.getString("235", "Defined Search");
	
	final static String SEARCH_NAME = MsgHandler.getString("81", "Simple Search");

	final static String SEARCH_OPERATIONTYPE = "Search";
	
	final static String DEFAULT_OPERATIONTYPE = "Default";
		
	final static String DEFAULT_INVENTORY_DSNAME = "inventoryDB";

	/**
	 * The prefix ends with a slash, so appending DEFAULT_INVENTORY_DSNAME gives
	 * java:/hpsa/jdbc/inventoryDB.
	 */
	final static String JNDI_JDBC_PREFIX_NAME = "java:/hpsa/jdbc/";

	final static String DEFAULT_IMAGE = "catalog.gif";

	final static String Struts_prefix = "hpsa_inventory_switch_struts_prefix";

	final static String Struts_page = "hpsa_inventory_switch_struts_page";

	final static String TO_MODULE_ACTION = "/activator/inventory/toModule.do";
	
	final static String TO_MODULE_ACTION_INNER_TAG = "/inventory/toModule.do";

	final static String VARIABLE_ATT = "variable";

	final static String LABEL_ATT = "label";

	final static String GROUP_ATT = "group";

	final static String TYPE_ATT = "type";

	final static String LIST_OF_VALUES = "ListOfValues";

	final static String BEAN_NAME = "BeanName";

	final static String PARAMETER_VALUE = "ParameterValue";
	
	final static String ATTRIBUTE = "Attribute";
	
	final static String FIELD = "Field";
	
	final static String FILTER = "Filter";
	
	final static String EXPAND_ATT = "expand";

	/**
	 * Implementers throw InventoryException for invalid data; Image rejects a null or blank path.
	 */
	public void checkConsistency() throws InventoryException;

}
