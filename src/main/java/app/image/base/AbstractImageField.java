/*
 * Base for form fields that group child components and link them to a Control or Page description,
 * a bound Row, and an owning MenuHost held only through a WeakReference. bindRow looks up the
 * field's value in the row by getFilter and hands it to the subclass setValue, while setRowData
 * moves the row listener registration. attachTo places the field, possibly inside an alignment
 * panel, into a TabContainer and stores the action callback. Style setters write into layoutInfo
 * and then call the subclass refreshLayout. Two MenuFactory instances, built from the alternate
 * and main value lists, back loadWithBinding and loadFromBinding.
 */
package app.image.base;

import app.MapApp;
import app.actions.ActionExecutor;
import app.actions.ItemState;
import app.actions.MenuFactory;
import app.combo.CenteredRowLayout;
import app.combo.ItemActionListener;
import app.combo.ItemList;
import app.combo.MainMenu;
import app.combo.MenuHost;
import app.combo.SelectionListener;
import app.database.Row;
import app.filter.DataForm;
import app.form.ColorScheme;
import app.form.Control;
import app.form.Page;
import app.form.SectionList;
import app.listener.DataHost;
import app.listener.ViewHost;
import app.log.AppLogger;
import app.screen.DataBindScreen;
import app.screen.TabContainer;
import app.ui.BorderStyles;
import listeners.CursorListener;

import com.sun.lwuit.b.c_2;
import com.sun.lwuit.f_2;
import com.sun.lwuit.g.d;
import com.sun.lwuit.h_2;
import com.sun.lwuit.n;
import com.sun.lwuit.s;

import java.lang.ref.WeakReference;
import java.util.Vector;

public abstract class AbstractImageField extends h_2 implements CursorListener, ViewHost, SelectionListener, c_2
{
   /**
    * Set by attachTo. setActive toggles the component only once this is non-null.
    */
   protected TabContainer tabContainer = null;
   /**
    * Null for fields built from a Page, yet getFilter, getDescription and the Control branch of
    * setActive all read it.
    */
   public Control fieldInfo;
   protected s innerContainer;
   protected boolean visible = true;
   /**
    * Changed only through setRowData, which keeps this field registered as a listener on exactly
    * this row.
    */
   protected Row rowData;
   /**
    * Set to this field by setFieldInfo and returned by getValueObject.
    */
   private Object value;
   private ItemActionListener fieldCallback;
   public ColorScheme layoutInfo;
   private String textValue;
   /**
    * Null until the first addListener call, so getListeners can return null.
    */
   private Vector listeners;
   /**
    * The most recently added child whose X() is true. a_ acts only for this child.
    */
   private f_2 focusedComponent = null;
   private boolean hasText = false;
   /**
    * Keeps a_ from running the rules again until b_ clears it.
    */
   private boolean focusHandled = false;
   public n theme;

   /**
    * DOT_COUNT is the number of cross passes in paintMarker. The other three constants size the
    * marker padding and the applyFieldStyle marks.
    */
   private static final int DOT_COUNT = BorderStyles.scaleValue(2);
   private static final int PADDING = BorderStyles.scaleValue(2);
   private static final int CIRCLE_SIZE = BorderStyles.scaleValue(10);
   private static final int CIRCLE_RADIUS = BorderStyles.scaleValue(1);

   /**
    * Weak, so the field does not keep its host alive. get() returns null once the host has been
    * collected.
    */
   protected WeakReference ownerRef;
   protected Page viewOptions;
   /**
    * Each factory is null unless its list has entries. loadWithBinding uses leftImage and
    * loadFromBinding uses rightImage.
    */
   private MenuFactory leftImage;
   private MenuFactory rightImage;
   protected boolean readOnly;
   /**
    * Key used by register: the Control's data source or the Page's title.
    */
   private final String tableFieldId;

   protected AbstractImageField(MenuHost host, Control info)
   {
      theme = info.getFontStyle().getFont();
      ownerRef = new WeakReference(host);
      fieldInfo = info;

      if (info.getAltValueList() != null && info.getAltValueList().getCount() > 0)
         leftImage = new MenuFactory(info.getAltValueList());

      if (info.getValueList() != null && info.getValueList().getCount() > 0)
         rightImage = new MenuFactory(info.getValueList());
      // visible comes from isNullable and readOnly from isReadOnly; isBordered and isRequired read
      // the same flags.
      visible = info.isNullable();
      readOnly = info.isReadOnly();
      tableFieldId = info.getDataSource();
   }

   /**
    * Page-based fields leave fieldInfo and theme null and are always visible and editable.
    * isBordered and isRequired report true for them.
    */
   protected AbstractImageField(MenuHost host, Page options)
   {
      ownerRef = new WeakReference(host);
      viewOptions = options;

      if (options.getExtraValues() != null && options.getExtraValues().getCount() > 0)
         leftImage = new MenuFactory(options.getExtraValues());

      if (options.getValues() != null && options.getValues().getCount() > 0)
         rightImage = new MenuFactory(options.getValues());
      visible = true;
      readOnly = false;
      tableFieldId = options.getTitle();
   }

   public static void applyLayoutInfo(f_2 field, ColorScheme info)
   {
      d fieldStyle = field.ah();
      fieldStyle.b(info.getAccent());
      fieldStyle.a(info.getForeground());

      fieldStyle = field.ai();
      fieldStyle.b(info.getAccent());
      fieldStyle.a(info.getBorder());
   }

   /**
    * Both styles get the Control's font and the same padding read from the main style. Marks are
    * built only for expandable Controls, and otherwise both are set to null.
    */
   public static void applyFieldStyle(f_2 field, Control info)
   {
      d mainStyle = field.ah();
      d selectedStyle = field.ai();
      int padding = mainStyle.f(0);
      n theme = info.getFontStyle().getFont();

      mainStyle.a(theme);
      mainStyle.b(padding, padding, 0, 0);
      selectedStyle.b(padding, padding, 0, 0);
      selectedStyle.a(theme);

      com.sun.lwuit.g.a_2 mark = null;
      com.sun.lwuit.g.a_2 selectedMark = null;

      if (info.isExpandable())
      {
         int color = info.getBox().getBorder();
         int borderMode = MapApp.project.document.getStyle();

         // Data type 0 forces the default mark whatever the document style is. View 1 builds
         // CIRCLE_SIZE square marks, and any other value uses CIRCLE_RADIUS.
         int view = (info.getDataType() == 0? 0: borderMode);

         switch (view)
         {
         case 1:
            mark = com.sun.lwuit.g.a_2.a(CIRCLE_SIZE, CIRCLE_SIZE, color);
            selectedMark = com.sun.lwuit.g.a_2.a(CIRCLE_SIZE, CIRCLE_SIZE, color);
            break;
         default:
            mark = com.sun.lwuit.g.a_2.a(CIRCLE_RADIUS, color);
            selectedMark = com.sun.lwuit.g.a_2.a(CIRCLE_RADIUS, color);
            break;
         }
      }
      mainStyle.a(mark);
      selectedStyle.a(selectedMark);
   }

   @Override
   public final void setIndent(int ind)
   {
      // The accent is also what getPreferredHeight returns, so this changes the field's preferred
      // height.
      layoutInfo.setAccent(ind);
      refreshLayout();
      ac();
   }

   @Override
   public final void a(int index, f_2 c)
   {
      // The same focus tracking runs in all three add overrides, so whichever method adds a child,
      // the last one with X() true wins.
      super.a(index, c);
      if (c.X())
      {
         focusedComponent = c;
         focusedComponent.a(this);
      }
   }

   @Override
   public void setRowData(Row row)
   {
      // The identity check avoids removing and re-adding the listener for the same row. A null row
      // only detaches.
      if (rowData != row)
      {
         if (rowData != null)
            rowData.removeListener(this);

         if (row != null)
            row.addListener(this);

         rowData = row;
      }
   }

   /**
    * Binds the field to the given row, which may be null.
    */
   @Override
   public void bindRow(Row row, boolean clear)
   {
      // reset runs before the new value is applied, never after it.
      if (clear)
         reset();

      // With a null row, no value is applied and only the listener registration changes below.
      if (row != null)
      {
         // a caption on the field decides whether it stays visible
         try
         {
            if (fieldInfo != null && fieldInfo.getCaption() != null)
            {
               // A Control with a caption is hidden through setActive(false) when
               // DataForm.passThrough(true) returns false.
               if (!DataForm.passThrough(true))
                  setActive(false);
            }
         }
         catch (Exception e)
         {
            // Failures here are only logged, and binding still goes on to set the value.
            AppLogger.logAndSend("error setting label from table data field id " + fieldInfo.getDataSource());
         }

         // let the component update
         Object obj = row.getField(getFilter());
         // Null field values are skipped, so the previous value stays unless clear was true.
         if (obj != null)
            setValue(obj);
      }

      // The listener is moved only after the value has been applied.
      setRowData(row);
   }

   @Override
   public void setLayoutInfo(ColorScheme boxInfo, ColorScheme layInfo)
   {
      // Only boxInfo is kept; layInfo is not read.
      layoutInfo = boxInfo;
      refreshLayout();
   }

   @Override
   public final void addListener(ViewHost target)
   {
      if (listeners == null)
         listeners = new Vector();

      // contains prevents the same target being added twice.
      if (!listeners.contains(target))
         listeners.addElement(target);
   }

   @Override
   public void register(MenuHost request)
   {
      request.putItem(this, tableFieldId);
   }

   @Override
   public void attachTo(TabContainer target, ItemActionListener hook)
   {
      // centred or right aligned fields are wrapped in a panel first
      if (viewOptions != null && viewOptions.getAlignment() != 0)
      {
         int alignment = viewOptions.getAlignment();

         h_2 panel = new h_2();

         // Alignment 2 centres the field with CenteredRowLayout, and any other non-zero value
         // places it in the panel's East slot. In both cases the panel, not the field, is added
         // with the visible flag.
         if (alignment == 2)
         {
            panel.a(new CenteredRowLayout());
            panel.f(this);
            target.addComponent(panel, visible);
         }
         else // right
         {
            panel.a(new com.sun.lwuit.e.a_2());
            panel.a((Object) "East", (f_2) this);
            target.addComponent(panel, visible);
         }
      }
      else
         target.addComponent(this, visible);

      tabContainer = target;
      setFieldInfo(hook);
   }

   public void setFieldInfo(ItemActionListener hook)
   {
      fieldCallback = hook;
      // value becomes this field, which getValueObject then returns.
      value = this;
   }

   @Override
   public void onSelect(ItemList list, int selected)
   {
      loadWithBinding(list);
   }

   @Override
   public final void a(Object constraints, f_2 c)
   {
      super.a(constraints, c);
      if (c.X())
      {
         focusedComponent = c;
         focusedComponent.a(this);
      }
   }

   protected final boolean loadFromBinding(ItemList list)
   {
      MenuFactory color = rightImage;
      boolean status = false;

      // Returns false and leaves list untouched when there is no value list. ab() must be a
      // DataBindScreen, or the cast throws ClassCastException.
      if (color != null)
      {
         ((DataBindScreen) ab()).buildMenu(list, color, this);
         status = true;
      }
      return status;
   }

   public abstract void refreshLayout();

   public Page getOptions()
   {
      return viewOptions;
   }

   public final DataHost getOwner()
   {
      // Same referent as getOwnerHandler, cast to another type. Both return null once the host has
      // been collected.
      return (DataHost) ownerRef.get();
   }

   protected MenuHost getOwnerHandler()
   {
      return (MenuHost) ownerRef.get();
   }

   public final DataHost getEditor()
   {
      return (DataHost) ab();
   }

   public final ItemActionListener getCallback()
   {
      return fieldCallback;
   }

   public final TabContainer getFieldLayout()
   {
      return tabContainer;
   }

   // runs the field's secondary sections once when its focusable child gains focus
   @Override
   public void a_(f_2 triggerComp)
   {
      // Rules run at most once between calls to b_, which resets focusHandled.
      if (triggerComp.equals(focusedComponent) && !focusHandled)
      {
         focusHandled = true;
         Control hotspotInfo = fieldInfo;

         if (hotspotInfo != null)
         {
            SectionList conditionsList = hotspotInfo.getSecondarySections();

            if (conditionsList != null)
            {
               MenuHost frame = getOwnerHandler();
               // The ItemState carries the host's root, theme and style, the host itself and the
               // containing screen. setView then points it at this field before the rules run.
               ItemState pack = new ItemState(frame.getRoot(), frame.getTheme(), frame.getStyle(), frame,
                     (DataBindScreen) ab());

               pack.setView(this);
               ActionExecutor.runAllRules(conditionsList, pack);
            }
         }
      }
   }

   @Override
   public final void setText(String hint)
   {
      textValue = hint;
      boolean edited = hasText;

      // p_ is called only when hasText flips. For example, null to "abc" triggers it, but "abc" to
      // "xyz" does not.
      if (hint != null && hint.length() > 0)
         hasText = true;
      else
         hasText = false;

      if (edited != hasText)
         p_();
   }

   @Override
   public final void aj()
   {
      if (focusedComponent != null)
         focusedComponent.aj();
   }

   @Override
   public final void setFocusIndex(int n)
   {
      // getRowWidth reads back the foreground value written here.
      layoutInfo.setForeground(n);
      refreshLayout();
      ac();
   }

   public final boolean loadWithBinding(ItemList list)
   {
      MenuFactory color = leftImage;
      boolean status = false;

      if (color != null)
      {
         ((DataBindScreen) ab()).buildMenu(list, color, this);
         status = true;
      }
      return status;
   }

   @Override
   public void b_(f_2 triggerComp)
   {
      focusHandled = false;
   }

   @Override
   public void onShow()
   {
      // override if necessary
   }

   @Override
   public final void setActive(boolean flag)
   {
      // The flag is stored in the Page, or in the Control's nullable flag, which isBordered also
      // reads.
      if (viewOptions != null)
         viewOptions.setVisible(flag);
      else
         fieldInfo.setNullable(flag);

      if (tabContainer != null)
      {
         // Before hiding, b is passed a zero-by-zero a_2.
         if (!flag)
            b(new com.sun.lwuit.c.a_2(0, 0));

         tabContainer.toggleComponent(this, flag);
      }
   }

   @Override
   public void setHint(String text)
   {
      // no action
   }

   @Override
   public final void setDistance(int dist)
   {
      // The border value also goes onto the second style in applyLayoutInfo.
      layoutInfo.setBorder(dist);
      refreshLayout();
      ac();
   }

   @Override
   public final void f(f_2 c)
   {
      super.f(c);
      if (c.X())
      {
         focusedComponent = c;
         focusedComponent.a(this);
      }
   }

   @Override
   public final Control getFieldInfo()
   {
      return fieldInfo;
   }

   /**
    * Worked example: children's y() summing to 200, PADDING 2, z() 40 and a font value of 16 give
    * squareWidth 12, halfSq 6, yCenter 20 and xCenter 198 - 36/4 = 189, so the square starts at
    * (183, 14). delta is 3, and the cross passes are shifted by pad values 0, -1, 1, -2 and so on.
    */
   public final void paintMarker(com.sun.lwuit.p g)
   {
      if (hasText)
      {
         // paint filled square to the right of the input field
         int childCount = aB(), totalWidth = 0;

         for (int child = 0; child < childCount; child++)
         {
            f_2 comp = d(child);
            totalWidth += comp.y();
         }

         int xp = (totalWidth - PADDING);
         int yp = z();
         int squareWidth = (int) (u_().k().a() * 0.75);
         int halfSq = (squareWidth / 2);

         int yCenter = (yp / 2);
         int xCenter = xp - (((yp - (PADDING * 2)) / 4));

         // draw the marker box
         g.a(MapApp.project.getColorCode());
         g.f(xCenter - halfSq, yCenter - halfSq, squareWidth, squareWidth);

         // draw a cross inside the box
         g.a(16777215);
         int delta = halfSq / 2;
         int pad = 0;

         for (int x = 0; x < DOT_COUNT; x++)
         {
            pad = ((x % 2) + pad) * -1;
            g.c(xCenter - delta + pad, yCenter - delta, xCenter + delta + pad, yCenter + delta);
            g.c(xCenter - delta + pad, yCenter + delta, xCenter + delta + pad, yCenter - delta);
         }
      }
   }

   @Override
   public final int getPreferredHeight()
   {
      return layoutInfo.getAccent();
   }

   @Override
   public final Vector getListeners()
   {
      return listeners;
   }

   @Override
   public String getFilter()
   {
      // bindRow uses this title as the key to read the field's value from the row.
      return fieldInfo.getTitle();
   }

   @Override
   public String getDescription()
   {
      return fieldInfo.getTag();
   }

   @Override
   public final int getRowWidth()
   {
      return layoutInfo.getForeground();
   }

   @Override
   public boolean isBordered()
   {
      return (viewOptions != null ? true : fieldInfo.isNullable());
   }

   @Override
   public boolean isRequired()
   {
      return (viewOptions != null ? true : fieldInfo.isReadOnly());
   }

   @Override
   public final String getText()
   {
      return textValue;
   }

   @Override
   public final MainMenu getModel()
   {
      return (MainMenu) ab();
   }

   @Override
   public final void onActivate()
   {
      if (focusedComponent != null)
         focusedComponent.aj();
   }

   @Override
   public final Object getValueObject()
   {
      return value;
   }

   /**
    * No-op by default. BitmapField overrides it to drop and recycle its image.
    */
   @Override
   public void release()
   {
   }
}
