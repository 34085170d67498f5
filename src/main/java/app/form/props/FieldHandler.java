/*
 * Fills one Control, made in the constructor, from a field element. childFor picks a sub-handler
 * by the nested element's name. setObject stores that child's result in the Control, and setText
 * stores simple values, converting flags and numbers. Both setters write into the same Control and
 * return it, and getData hands back that object too.
 */
package app.form.props;

import app.form.ActionList;
import app.form.ChoiceList2;
import app.form.Control;
import app.form.ControlTypeCodes;
import app.form.ObjectList;
import app.form.ParamList;
import app.form.SectionList;

/**
 * Builds one Control from a field element (or a tab's tabtitle): its type, the column it shows,
 * texts, size, font, colours, flags, and the list values, constraints, menus, triggers and child
 * fields of the control.
 */
public final class FieldHandler extends ElementBase
{

	/**
	 * Every setter writes into this one object, so a second field element given to the same
	 * handler would overwrite the first one's values.
	 */
	private Control fieldData;

	public FieldHandler()
	{
		super();
		// Created at once, so getData never returns null, even before any element is read.
		fieldData = new Control();
	}

	@Override
	public final ElementBase childFor(String xml)
	{
		// Names are matched exactly. menuitems and contextmenus share MenuItemsHandler, and
		// fieldactions and focusactions share TriggerListNode; setObject tells them apart by name.
		// Any other name gives null.
		return xml.equals("listvalues") ? new ListProps()
				: xml.equals("constraints") ? new ConstraintListNode()
						: xml.equals("menuitems") ? new MenuItemsHandler()
								: xml.equals("contextmenus") ? new MenuItemsHandler()
										: xml.equals("fieldactions") ? new TriggerListNode()
												: xml.equals("focusactions") ? new TriggerListNode()
														: xml.equals("fields") ? new FieldsHandler() : null;
	}

	/**
	 * Returns the Control being filled; its values are complete only after every child element has
	 * been passed in.
	 */
	@Override
	public final Object getData()
	{
		return fieldData;
	}

	@Override
	public final Object setObject(String xmlName, Object xmlObject)
	{
		// Each branch casts xmlObject to the type its setter takes, so an object of another type
		// throws ClassCastException. A name with no branch leaves the Control unchanged.
		if (xmlName.equals("listvalues"))
			fieldData.setBinding((ParamList) xmlObject);
		else if (xmlName.equals("constraints"))
			fieldData.setChoices((ChoiceList2) xmlObject);
		else if (xmlName.equals("menuitems"))
			fieldData.setValueList((ActionList) xmlObject);
		else if (xmlName.equals("contextmenus"))
			fieldData.setAltValueList((ActionList) xmlObject);
		else if (xmlName.equals("fieldactions"))
			fieldData.setPrimarySections((SectionList) xmlObject);
		else if (xmlName.equals("focusactions"))
			fieldData.setSecondarySections((SectionList) xmlObject);
		else if (xmlName.equals("fields"))
			fieldData.setChildren((ObjectList) xmlObject);
		// The same Control is returned whether or not a branch ran.
		return fieldData;
	}

	@Override
	public final Object setText(String xmlName, String xmlText)
	{
		// type must come before width, which is scaled by type. visible is kept as nullable and
		// readonly as readOnly, the flags the field widgets read. Flags are true only for the exact
		// text "true"; fontsize, columnspan, preferredwidth and spacing must be decimal integers,
		// or parsing throws NumberFormatException.
		boolean flag = xmlText.equals("true");
		// The first exact match wins, so a different case such as "Width" matches no branch and is
		// ignored. backcolor, bordercolor, focuscolor and forecolor go to setPaddingTop,
		// setPaddingRight, setPaddingBottom and setPaddingLeft, gpsmode goes to setDeviceType, and
		// formatstring to setDescription. Byte fields stop at 127, so a fontsize of 200 throws.
		// Short fields stop at 32767.
		if (xmlName.equals("type"))
			fieldData.setDataType(ControlTypeCodes.getTypeCode(xmlText));
		else if (xmlName.equals("field"))
			fieldData.setTitle(xmlText);
		else if (xmlName.equals("id"))
			fieldData.setDataSource(xmlText);
		else if (xmlName.equals("table"))
			fieldData.setTag(xmlText);
		else if (xmlName.equals("label"))
			fieldData.setLabel(xmlText);
		else if (xmlName.equals("caption"))
			fieldData.setCaption(xmlText);
		else if (xmlName.equals("formatstring"))
			fieldData.setDescription(xmlText);
		else if (xmlName.equals("summary"))
			fieldData.setSummary(xmlText);
		else if (xmlName.equals("prompt"))
			fieldData.setPrompt(xmlText);
		else if (xmlName.equals("placeholder"))
			fieldData.setPlaceholder(xmlText);
		else if (xmlName.equals("helptext"))
			fieldData.setHelpText(xmlText);
		else if (xmlName.equals("hint"))
			fieldData.setHint(xmlText);
		else if (xmlName.equals("defaultvalue"))
			fieldData.setDefaultValue(xmlText);
		else if (xmlName.equals("formula"))
			fieldData.setFormula(xmlText);
		else if (xmlName.equals("onclick"))
			fieldData.setOnClick(xmlText);
		else if (xmlName.equals("validation"))
			fieldData.setValidation(xmlText);
		else if (xmlName.equals("editmode"))
			fieldData.setEditMode(xmlText);
		else if (xmlName.equals("linkmode"))
			fieldData.setLinkMode(xmlText);
		else if (xmlName.equals("gpsmode"))
			fieldData.setDeviceType(xmlText);
		else if (xmlName.equals("width"))
			fieldData.setWidth(xmlText);
		else if (xmlName.equals("height"))
			fieldData.setHeight(xmlText);
		else if (xmlName.equals("textalign"))
			fieldData.setHorizontalAlign(xmlText);
		else if (xmlName.equals("verticalalign"))
			fieldData.setVerticalAlign(xmlText);
		else if (xmlName.equals("labelalign"))
			fieldData.setLabelAlign(xmlText);
		else if (xmlName.equals("backcolor"))
			fieldData.setPaddingTop(xmlText);
		else if (xmlName.equals("bordercolor"))
			fieldData.setPaddingRight(xmlText);
		else if (xmlName.equals("focuscolor"))
			fieldData.setPaddingBottom(xmlText);
		else if (xmlName.equals("forecolor"))
			fieldData.setPaddingLeft(xmlText);
		else if (xmlName.equals("fontsize"))
			fieldData.setFontSize(Byte.parseByte(xmlText));
		else if (xmlName.equals("bold"))
			fieldData.setBold(flag);
		else if (xmlName.equals("italic"))
			fieldData.setItalic(flag);
		else if (xmlName.equals("visible"))
			fieldData.setNullable(flag);
		else if (xmlName.equals("readonly"))
			fieldData.setReadOnly(flag);
		else if (xmlName.equals("locked"))
			fieldData.setLocked(flag);
		else if (xmlName.equals("sortable"))
			fieldData.setSortable(flag);
		else if (xmlName.equals("searchable"))
			fieldData.setSearchable(flag);
		else if (xmlName.equals("expandable"))
			fieldData.setExpandable(flag);
		else if (xmlName.equals("collapsible"))
			fieldData.setCollapsible(flag);
		else if (xmlName.equals("columnspan"))
			fieldData.setColumnSpan(Byte.parseByte(xmlText));
		else if (xmlName.equals("preferredwidth"))
			fieldData.setPreferredWidth(Short.parseShort(xmlText));
		else if (xmlName.equals("spacing"))
			fieldData.setSpacing(Short.parseShort(xmlText));
		// Returned whether the name matched a branch or was ignored.
		return fieldData;
	}
}
