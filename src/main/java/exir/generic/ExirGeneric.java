/*
 * Resolves XML attribute values against a local variable provider. A value starting with '$' is
 * looked up as a variable and replaced by its string form, and any other value passes through
 * unchanged.
 */
package exir.generic;

import exir.module.ModuleItem;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.variableManager.ExirVariableValue;

public class ExirGeneric {
	
    /**
     * Must be set before any '$' lookup below, because each lookup calls it directly.
     */
    protected ExirLocalVariableProvidor localVariableProvidor;
    public ExirLocalVariableProvidor getExirLocalVariableProvidor() {
		return localVariableProvidor;
	}

	public final ModuleItem _Module;

	public ExirGeneric(ModuleItem _Module) {
		this._Module = _Module;
	}
	
	public void setPageAttribute(String attribName,String attribNameValue) {
	}
	
	/**
	 * attrValue must not be empty, because charAt(0) throws on an empty string. Example: "$title"
	 * holding text comes back as that text, while a binary variable named "$title" is returned as
	 * "$title" unchanged.
	 */
	public String prepareXMLAttributeValue(String attrValue) {
		if(attrValue.charAt(0)=='$'){
			ExirVariableValue v = localVariableProvidor.getValueByXMLName(attrValue);
			
				int var_type = v.getType();
				
				// binary data keeps the variable reference itself
				if(var_type==ExirVariableValue.TYPE_BINARY){
					return attrValue;
				}
				return v.getStringValue();
		}
		return attrValue;
	}
	
	/**
	 * Same resolution as prepareXMLAttributeValue, but an image rather than a binary variable keeps the
	 * reference.
	 */
	public String prepareXMLAttributeValueAsImage(String attrValue) {
		if(attrValue.charAt(0)=='$'){
			ExirVariableValue v = localVariableProvidor.getValueByXMLName(attrValue);
			
				int var_type = v.getType();
				
				// image variables keep the variable reference itself
				if(var_type==ExirVariableValue.TYPE_IMAGE){
					return attrValue;
				}
				return v.getStringValue();
		}
		return attrValue;
	}
	
	public ExirLocalVariableProvidor getLocalVariableProvidor() {
		return localVariableProvidor;
	}

	/**
	 * Passes paramName to the provider as given, with no '$' check, so any name the provider
	 * accepts is looked up.
	 */
	public ExirVariableValue getParamValue(final String paramName) {
		return localVariableProvidor.getValueByXMLName(paramName);
	}
}//end ExirGeneric
