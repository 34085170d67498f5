/*
 * Assembles one Page from a table element. childFor picks a handler for each nested tag, setObject
 * stores the finished child model on the page according to that same tag, and setText maps
 * attributes onto page setters. Several chart settings go to static Page methods, which cannot
 * reach the page instance being built here. Every method returns the same page object.
 */
package app.form.props;

import app.form.ActionList;
import app.form.BindingList;
import app.form.ColorScheme;
import app.form.ColumnList;
import app.form.ElementList;
import app.form.FieldList;
import app.form.Page;
import app.form.ScriptInfo;
import app.form.SectionList;
import app.form.TextStyle;

public final class TableProps extends ElementBase {
    private Page model = new Page();

    @Override
    public final ElementBase childFor(String tagName) {
        return tagName.equals("cellscolor") ? new ColorNode() :
                tagName.equals("cellsfont") ? new CellFontNode() :
                        tagName.equals("hdrcolor") ? new ColorNode() :
                                tagName.equals("hdrfont") ? new CellFontNode() :
                                        tagName.equals("columns") ? new GridColumnListNode() :
                                                tagName.equals("forms") ? new OptionsHandler() :
                                                        tagName.equals("fieldactions") ? new TriggerListNode() :
                                                                tagName.equals("rowactions") ? new TriggerListNode() :
                                                                        tagName.equals("focusactions") ? new TriggerListNode() :
                                                                                tagName.equals("header") ? new HeaderProps() :
                                                                                        tagName.equals("onDisplay") ? new ScriptHandler() :
                                                                                                tagName.equals("fieldchanged") ? new ScriptHandler() :
                                                                                                        tagName.equals("contextmenus") ? new MenuItemsHandler() :
                                                                                                                tagName.equals("menuitems") ? new MenuItemsHandler() :
                                                                                                                        tagName.equals("chartcolors") ? new ColorListNode() :
                                                                                                                                tagName.equals("chartlines") ? new ColumnListNode() : null;
    }

    @Override
    public final Object getData() {
        return this.model;
    }

    @Override
    public final Object setObject(String tagName, Object childModel) {
        // Cell colour and font go into the page's header style and header format, while hdrcolor
        // and hdrfont go into the footer style and footer format.
        if (tagName.equals("cellscolor")) {
            model.setHeaderStyle((ColorScheme) childModel);
        } else if (tagName.equals("cellsfont")) {
            model.setHeaderFormat((TextStyle) childModel);
        } else if (tagName.equals("hdrcolor")) {
            model.setFooterStyle((ColorScheme) childModel);
        } else if (tagName.equals("hdrfont")) {
            model.setFooterFormat((TextStyle) childModel);
        } else if (tagName.equals("columns")) {
            model.setElements((ElementList) childModel);
        } else if (tagName.equals("forms")) {
            model.setNavigation((BindingList) childModel);
        } else if (tagName.equals("fieldactions")) {
            // The three action lists map this way: fieldactions to sections, rowactions to header
            // sections, and focusactions to footer sections.
            model.setSections((SectionList) childModel);
        } else if (tagName.equals("focusactions")) {
            model.setFooterSections((SectionList) childModel);
        } else if (tagName.equals("onDisplay")) {
            model.setSettings((ScriptInfo) childModel);
        } else if (tagName.equals("rowactions")) {
            model.setHeaderSections((SectionList) childModel);
        } else if (tagName.equals("contextmenus")) {
            model.setExtraValues((ActionList) childModel);
        } else if (tagName.equals("menuitems")) {
            model.setValues((ActionList) childModel);
        } else if (tagName.equals("chartcolors")) {
            // Chart colours and chart lines are passed to static Page methods, not stored on this
            // page instance.
            Page.clearGroup((ColumnList) childModel);
        } else if (tagName.equals("chartlines")) {
            Page.clearHandler((FieldList) childModel);
        }
        return model;
    }

    @Override
    public final Object setText(String attrName, String attrValue) {
        if (attrName.equals("table")) {
            // Attribute names are matched case-sensitively, so autoTouchHeight must keep its
            // capital letters.
            model.setName(attrValue);
        } else if (attrName.equals("rows")) {
            model.setPageSize(attrValue);
        } else if (attrName.equals("position")) {
            model.setAlignment(attrValue);
        } else if (attrName.equals("visible")) {
            // Visibility is stored as a Boolean object that is true only for the exact text true.
            model.setVisible(new Boolean(attrValue.equals("true")));
        } else if (attrName.equals("width")) {
            model.setWidth(attrValue);
        } else if (attrName.equals("layout")) {
            model.setOrientation(attrValue);
        } else if (attrName.equals("vertcellborder")) {
            model.setPrintable(attrValue.equals("true"));
        } else if (attrName.equals("labeltable")) {

        } else if (attrName.equals("labelselectrowfield")) {

        } else if (attrName.equals("labelparentvaluefield")) {

        } else if (attrName.equals("title")) {

        } else if (attrName.equals("shortcut")) {
            // shortcut supplies the page id and id supplies the title, so the attribute named id
            // does not set the page id.
            model.setPageId(attrValue);
        } else if (attrName.equals("id")) {
            model.setTitle(attrValue);
        } else if (attrName.equals("horizspan")) {
            model.setColumns(attrValue);
        } else if (attrName.equals("systemmenuoverride")) {
            // The value goes to a static Page method that receives only the text, so it cannot
            // reach this page instance.
            Page.logMessage(attrValue);
        } else if (attrName.equals("charttype")) {
            if (attrValue.equals("line")) {

            } else if (attrValue.equals("bar")) {

            } else if (attrValue.equals("pie")) {

            }
        } else if (attrName.equals("displayxscale")) {
            // The three display flags go to static Page methods with a Boolean that is true only
            // for the exact text true.
            Page.ensureFlagB(new Boolean(attrValue.equals("true")));
        } else if (attrName.equals("displayyscale")) {
            Page.ensureFlagC(new Boolean(attrValue.equals("true")));
        } else if (attrName.equals("showlegend")) {
            Page.ensureFlagD(new Boolean(attrValue.equals("true")));
        } else if (attrName.equals("chartxscale")) {
            // Each of the four scale and increment values must be a decimal integer, or
            // Integer.parseInt throws NumberFormatException. For example, 10 parses and 10px
            // throws.
            Integer.parseInt(attrValue);
        } else if (attrName.equals("chartxincrement")) {
            Integer.parseInt(attrValue);
        } else if (attrName.equals("chartyscale")) {
            Integer.parseInt(attrValue);
        } else if (attrName.equals("chartyincrement")) {
            Integer.parseInt(attrValue);
        } else if (attrName.equals("charttarget")) {

        } else if (attrName.equals("legendlabel")) {

        } else if (attrName.equals("xaxislabel")) {

        } else if (attrName.equals("yaxislabel")) {

        } else if (attrName.equals("chartlabelfield")) {

        } else if (attrName.equals("autoTouchHeight")) {
            // Sets the page's scrollable flag, which is true only for the exact text true.
            model.setScrollable(attrValue.equals("true"));
        }
        return model;
    }
}
