/*
 * Holds one workflow action read from a <Workflow> element: its name, optional label, method, and
 * arrays of Dboperation, ParameterExt and Result objects built from the Bean, WFParam and Result
 * elements directly under it. getConfiguration does all the reading. It passes each child element
 * to that type's own getConfiguration with the same mustExistInDB flag, so their exceptions
 * propagate unchanged. Each of the three arrays is null when the element has no matching direct
 * children.
 */
package com.hp.ov.activator.treedeployer.inventory.inventorytree.definition;

import com.hp.ov.activator.treedeployerNLS.MsgHandler;

import java.text.MessageFormat;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <Workflow method="startjob">
 * ...
 * </Workflow>
 */
public class Workflow implements InventoryConstants{

	private static final long serialVersionUID = -6801262750284730855L;
	public String	name;
	public String	label;
	public String	method;

	public Dboperation[]   dboperation;
	public ParameterExt[] paramext;
	public Result[]		  result;

	public Workflow(){
	}

	/**
	 * Stores the given arrays as they are, without copying.
	 */
	public Workflow(String name, String label, String method, Dboperation[] dboperation, ParameterExt[] paramext, Result[] result) {
		this.name            = name;
		this.label      = label;
		this.method     = method;
		this.dboperation     = dboperation;
		this.paramext = paramext;
		this.result     = result;
	}

	public boolean equals(Object o) {
		//FIXME NT: stub
		return true;
	}

	public String toString() {
		//FIXME NT: stub
		return null;
	}

	public int hashCode() {
		//FIXME NT: stub
		return 0;
	}

	public void checkConsistency() throws InventoryException{
	}

	/**
	 * Reads the lower-case method attribute first; when it is missing or empty the method is
	 * startjob, so method="stopjob" keeps stopjob. Then come Name, Label and the Bean, WFParam and
	 * Result children, and the first child parser that throws aborts the whole workflow.
	 */
	public static Workflow getConfiguration(boolean mustExistInDB, Element mainElement) throws InventoryException{
		String name	       	  = "";
		String label        = null;
		String method          	 = "";
		String error		 	 = "";

		Dboperation[] beans 		   = null;
		ParameterExt[] wfparams 		   = null;
		Result[] 	   results 		   = null;

		//Get Attributes
		method = mainElement.getAttribute("Method".toLowerCase());
		// getAttribute returns an empty string when the attribute is absent
		method = method == null || method.length() == 0 ? "startjob" : method;

		// Name is searched among all descendants, so the first Name in document order is used. If
		// there is none, the InventoryException names Workflow and its parent.
		if(mainElement.getElementsByTagName("Name").item(0) == null){

			error = MessageFormat.format(MsgHandler.getString("198", "ERROR: Tag <{0}> under tag <{1}> in <{2}> is missing."), new Object[]{"Name", mainElement.getNodeName(), mainElement.getParentNode().getNodeName() });
			throw new InventoryException(error);
		}

		// An empty Name is an error only under mustExistInDB; otherwise name stays the empty
		// string.
		if(mainElement.getElementsByTagName("Name").item(0).getFirstChild() == null){
			if(mustExistInDB){

				error = MessageFormat.format(MsgHandler.getString("199", "ERROR: Tag <{0}> under tag <{1}> in <{2}> can not be empty."), new Object[]{"Name", mainElement.getNodeName(), mainElement.getParentNode().getNodeName() });
				throw new InventoryException(error);
			}
		}else
			name = mainElement.getElementsByTagName("Name").item(0).getFirstChild().getNodeValue();

		// Without a Label tag, or with an empty one, label stays null rather than "".
		if(mainElement.getElementsByTagName("Label").item(0) != null && mainElement.getElementsByTagName("Label").item(0).getFirstChild() != null){
			label	  = mainElement.getElementsByTagName("Label").item(0).getFirstChild().getNodeValue();
		}

		//Beans
		NodeList beanlist = mainElement.getElementsByTagName("Bean");

		if(beanlist != null && beanlist.getLength() > 0){
			Vector<Dboperation> beansvector	   = new Vector<Dboperation>();
			Element     tempelement = null;

			for(int i = 0; i < beanlist.getLength(); i++){
				tempelement = (Element)beanlist.item(i);

				// getElementsByTagName also returns Bean elements nested deeper, so only direct
				// children of a Workflow element are parsed.
				if(tempelement.getParentNode().getNodeName().equals("Workflow"))
					beansvector.add(Dboperation.getConfiguration(mustExistInDB,tempelement));
			}

			if(beansvector.size() > 0){
				beans = new Dboperation[beansvector.size()];
				// copyInto needs a target array at least as long as the vector, which the
				// allocation above provides.
				beansvector.copyInto(beans);
			}
		}

		NodeList wfparamlist = mainElement.getElementsByTagName("WFParam");

		if(wfparamlist != null && wfparamlist.getLength() > 0){
			Vector<ParameterExt> wfparamsvector   = new Vector<ParameterExt>();
			Element     tempelement = null;

			for(int i = 0; i < wfparamlist.getLength(); i++){
				tempelement = (Element)wfparamlist.item(i);

				// The same direct-child filter applies to WFParam here and to Result below.
				if(tempelement.getParentNode().getNodeName().equals("Workflow"))
					wfparamsvector.add(ParameterExt.getConfiguration(mustExistInDB,tempelement));
			}

			if(wfparamsvector.size() > 0){
				wfparams = new ParameterExt[wfparamsvector.size()];
				wfparamsvector.copyInto(wfparams);
			}
		}

		NodeList resultlist = mainElement.getElementsByTagName("Result");

		if(resultlist != null && resultlist.getLength() > 0){
			Vector<Result> resultsvector	   = new Vector<Result>();
			Element     tempelement = null;

			for(int i = 0; i < resultlist.getLength(); i++){
				tempelement = (Element)resultlist.item(i);

				if(tempelement.getParentNode().getNodeName().equals("Workflow"))
					resultsvector.add(Result.getConfiguration(mustExistInDB,tempelement));
			}

			if(resultsvector.size() > 0){
				results = new Result[resultsvector.size()];
				resultsvector.copyInto(results);
			}
		}

		Workflow workflowconf = new Workflow(name, label, method, beans, wfparams, results);

		return workflowconf;
	}


}
