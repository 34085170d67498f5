/*
 * Builds the ActionList of a menu while the parser in ProjectParser walks the XML. childFor gives
 * each menuitem element a MenuItemHandler. That handler fills one Action from attributes and leaf
 * text in setText, and from finished actions, script and visibility children in setObject. When a
 * menuitem ends, the parser hands that Action to this class's setObject, which appends it.
 * VisibilityHandler builds each Group from its condition children and a visible flag. For any
 * element name childFor does not know, it returns null, so the parser treats that element as a
 * leaf and sends its text to setText, which drops names it does not match.
 */
package app.form.props;

import app.form.Action;
import app.form.ActionList;
import app.form.Group;
import app.form.GroupList;
import app.form.ItemCollection;
import app.form.Option;
import app.form.OptionList;
import app.form.ScriptInfo;

/**
 * List of menu items: each menuitem element gives one Action, in document order.
 */
public final class MenuItemsHandler extends ElementBase
{

	/**
	 * Created once per handler; getData returns this same list, so every appended item ends up in
	 * what the parent receives.
	 */
	private ActionList menuData;

	public MenuItemsHandler()
	{
		super();
		menuData = new ActionList();
	}

	@Override
	public final ElementBase childFor(String xml)
	{
		// Any other child gets null, so the parser passes its text to setText, where it is
		// ignored.
		return xml.equals("menuitem") ? new MenuItemHandler() : null;
	}

	@Override
	public final Object getData()
	{
		return menuData;
	}

	@Override
	public final Object setObject(String xmlName, Object xmlObject)
	{
		// The cast relies on MenuItemHandler.getData returning an Action; other element names are
		// skipped.
		if (xmlName.equals("menuitem"))
			menuData.getActions().addElement((Action) xmlObject);
		return menuData;
	}

	@Override
	public final Object setText(String xmlName, String xmlText)
	{
		// The list has no attributes or leaf values of its own, so text is ignored.
		return menuData;
	}

	/**
	 * One menu item: its texts and type, the actions it runs, a beforeshowmenu script and
	 * visibility groups.
	 */
	static final class MenuItemHandler extends ElementBase
	{
		private Action itemData;

		MenuItemHandler()
		{
			super();
			itemData = new Action();
		}

		@Override
		public final ElementBase childFor(String xml)
		{
			// Only these three children get handlers; every other child is read as a leaf value
			// through setText.
			return xml.equals("actions") ? new ActionListNode()
					: xml.equals("script") ? new ScriptHandler()
							: xml.equals("visibility") ? new VisibilityHandler() : null;
		}

		@Override
		public final Object getData()
		{
			return itemData;
		}

		@Override
		public final Object setObject(String xmlName, Object xmlObject)
		{
			// Each visibility element adds one group; the last group with a matching condition
			// decides.
			if (xmlName.equals("actions"))
				itemData.setFilter((ItemCollection) xmlObject);
			else if (xmlName.equals("script"))
				itemData.setCommand((ScriptInfo) xmlObject);
			else if (xmlName.equals("visibility")) {
				// The GroupList is created only on the first visibility element, so an item
				// without any keeps getGroups null and readers must allow for that.
				if (itemData.getGroups() == null)
					itemData.setGroups(new GroupList());
				itemData.getGroups().getGroups().addElement((Group) xmlObject);
			}
			return itemData;
		}

		@Override
		public final Object setText(String xmlName, String xmlText)
		{
			// Flags are true only for the exact text "true".
			if (xmlName.equals("caption"))
				itemData.setCaption(xmlText);
			else if (xmlName.equals("prompt"))
				itemData.setPrompt(xmlText);
			else if (xmlName.equals("tooltip"))
				itemData.setTooltip(xmlText);
			else if (xmlName.equals("icon"))
				itemData.setIconName(xmlText);
			else if (xmlName.equals("target"))
				itemData.setTarget(xmlText);
			else if (xmlName.equals("type"))
				itemData.setType(xmlText);
			else if (xmlName.equals("refreshmode"))
				itemData.setRefreshMode(xmlText);
			else if (xmlName.equals("refreshforced"))
				itemData.setRefreshForced(xmlText.equals("true"));
			else if (xmlName.equals("visible"))
				itemData.setVisible(xmlText.equals("true"));
			else if (xmlName.equals("required"))
				itemData.setRequired(xmlText.equals("true"));
			// Names not listed above are silently ignored.
			return itemData;
		}
	}

	/**
	 * One visibility group: its condition elements and the visible flag that applies when one of
	 * them matches.
	 */
	static final class VisibilityHandler extends ElementBase
	{
		private Group groupData;

		VisibilityHandler()
		{
			super();
			groupData = new Group();
			// The OptionList is set up front so setObject can append without a null check; a
			// visibility element with no conditions still yields an empty list.
			groupData.setOptions(new OptionList());
		}

		@Override
		public final ElementBase childFor(String xml)
		{
			// Each condition is parsed by FieldProps, and setObject casts its result to Option.
			return xml.equals("condition") ? new FieldProps() : null;
		}

		@Override
		public final Object getData()
		{
			return groupData;
		}

		@Override
		public final Object setObject(String xmlName, Object xmlObject)
		{
			if (xmlName.equals("condition"))
				groupData.getOptions().getOptions().addElement((Option) xmlObject);
			return groupData;
		}

		@Override
		public final Object setText(String xmlName, String xmlText)
		{
			// Any text other than exactly "true", such as "TRUE" or "yes", sets visible to false.
			if (xmlName.equals("visible"))
				groupData.setVisible(xmlText.equals("true"));
			return groupData;
		}
	}
}
