package com.zenlano.core;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLUtilities
{

	private XMLUtilities()
	{
		
	}
	
	/**
	 * Retrieves a child element by name. This method requires exactly one match of the requested child element name. As such, it throws an exception if zero or multiple matches occur.
	 * @param eleParent
	 * @param nameOfRequestedChildElement
	 * @return
	 */
	public static Element getUniqueImmediateChildElement(Element eleParent, String nameOfRequestedChildElement)
	{
	    Element eleReturn= null;
	    
	    NodeList list = eleParent.getChildNodes();
        final int length = list.getLength();
        Node node= null;
        
	    for(int i= 0; i< length; i++){
	    	
	      node= list.item(i);
	     
	      // Only direct children are checked, not deeper descendants, and the name is matched
	      // exactly, case included.
	      if((node.getNodeType()== Node.ELEMENT_NODE) && (node.getNodeName().equals(nameOfRequestedChildElement))){
	    	  
	    	// A second match throws at once, so at most one element is ever returned and
	    	// duplicates are never silently ignored.
	    	if(eleReturn!= null){
	    		throw new RuntimeException(String.format("Device Management - Node '%s' has more than one child named '%s'.", eleParent.getNodeName(), nameOfRequestedChildElement));
	    	}
	    	eleReturn= (Element)node;
	    	
	      }
	    }
	    
	    // A missing child throws rather than returning null, so callers may use the result without
	    // a null check.
	    if(eleReturn== null){
	    	throw new RuntimeException(String.format("Device Management - Node '%s' has no child named '%s'.", eleParent.getNodeName(), nameOfRequestedChildElement));
	    }
	      
	    return eleReturn;
	}	
}
