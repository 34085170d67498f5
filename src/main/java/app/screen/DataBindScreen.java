/*
 * Binds the screen's controls to database rows and lets scripts, menus and hot keys drive the
 * screen. init builds the north and south border panels, one TabPanel per child definition and a
 * tab strip. Each control it creates registers back through putItem into the parallel fields and
 * fieldNames vectors. dataBind picks or creates currentRow by mode and moves the cursor listener
 * from the old row to the new one; bindFields then resolves each field's table to a row through
 * resolveRow and findRow and runs field rules and screen actions. Edits come back through
 * onItemAction or setCurrentItem into onFieldChanged, which sets changed unless suppressChanges is
 * on, and isReady calls saveFields to write values back.
 */
package app.screen;

import app.MapApp;
import app.actions.ActionExecutor;
import app.actions.BaseCommand;
import app.actions.ItemState;
import app.actions.MenuFactory;
import app.actions.MenuVisibility;
import app.combo.ComboPopup;
import app.combo.Dialog;
import app.combo.ItemActionListener;
import app.combo.ItemList;
import app.combo.MainMenu;
import app.combo.MenuHost;
import app.combo.ScreenSizeTracker;
import app.combo.SelectionListener;
import app.combo.SizeChangeListener;
import app.database.DataTable;
import app.database.DocumentRef;
import app.database.PkInfo;
import app.database.Row;
import app.database.WeakScriptable;
import app.expr.ScriptRunner;
import app.field.ButtonPage;
import app.field.ControlFactory;
import app.field.ImagePage;
import app.field.LookupChoiceField;
import app.form.Action;
import app.form.ActionList;
import app.form.Binding;
import app.form.ColorScheme;
import app.form.Control;
import app.form.ControlGroup;
import app.form.DataBinding;
import app.form.ItemCollection;
import app.form.ObjectList;
import app.form.Page;
import app.form.SectionList;
import app.form.TabSettings;
import app.jsbridge.FormProvider;
import app.listener.DataHost;
import app.listener.ViewHost;
import app.log.AppLogger;
import app.filter.DataForm;
import app.filter.DetailGrid;
import listeners.CursorListener;
import listeners.ListenerBinding;
import listeners.ListenerRegistry;
import lua.bridge.Indexable;
import lua.bridge.Member;

import com.sun.lwuit.e_2;
import com.sun.lwuit.f_2;
import com.sun.lwuit.h_2;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class DataBindScreen extends MainMenu  implements CursorListener, Indexable, DataHost, SizeChangeListener, MenuHost,ItemActionListener ,com.sun.lwuit.b.a_2 {

    /**
     * Owning data form: supplies the database and parent row for dataBind, receives the selected
     * key after a new record is saved, and links to the owner screen in findNorthPanel and
     * findSouthPanel.
     */
    private DataForm parentField; 
    /**
     * Scheme taken from the binding's element in init and replaced by a new ColorScheme when that
     * is null; it is passed to menus, popups and filler tabs.
     */
    ColorScheme params;
    private Binding screenInfo; 
    public WeakScriptable app;

    /**
     * Grids built in init whose settings are non-empty; aG runs their display script once per
     * menusAdded cycle. Stays null when there are none.
     */
    private Vector lazyPanels; 
    /**
     * Parallel to fields: index i in both vectors belongs to the same control. Entries may be
     * null, and lookupItem and getName skip those.
     */
    private Vector fieldNames = new Vector();
    /**
     * Row bound by the latest dataBind. It is null when there is no parent form or database, in
     * modes without a row, or after a failed update or copy.
     */
    private Row currentRow;
    /**
     * While true, field edits neither mark the screen changed nor get handled by onItemAction.
     * Binding, release and showMe set it, and setBusy lets scripts toggle it.
     */
    private boolean suppressChanges;
    /**
     * Table name to resolved row. dataBind replaces it with an empty table, so rows found for a
     * previous record are never reused.
     */
    private Hashtable rowCache;
    /**
     * Hot key string to TabItem, ViewHost or Action, read by b_. init fills it with tab titles
     * first, then field validation strings and grid page ids, then fallback actions, then actions.
     * A later key of the same value overwrites an earlier one, so binding actions win.
     */
    private Hashtable fieldMap;  
    /**
     * Set by onFieldChanged for bordered fields while changes are not suppressed, and also by
     * setLocked. It is cleared at the end of bindFields; buildMenu, isEmpty and the "changed"
     * member read it.
     */
    boolean changed=false;
   
    
    private ControlGroup formDef;
    private BorderPanel northPanel;
    private MenuFactory northMenu;
    private BorderPanel southPanel;
    MenuFactory southMenu;
    /**
     * Central holder for the tab strip and the panel of the current tab, added at "Center" by the
     * constructor.
     */
    private final h_2 container=new h_2();
    /**
     * True when the primary panel definition is active: this screen then borrows the north panel
     * of the nearest owner screen that has its own, found in aG through findNorthPanel.
     */
    private boolean northFromParent = false;
    private boolean southFromParent = false;
    /**
     * Panel shown now; null until the first showWrapper, which then takes the first-show path.
     */
    private TabPanel currentTab;
    private ItemCollection screenData; 
    
    /**
     * One panel per child definition, indexed like tabs, so fieldWrappers[i] belongs to tabs[i].
     */
    private TabPanel fieldWrappers[];
    private BlankPanel tabGrid;
    private TabItem tabs[];
    /**
     * True only while saveFields writes values and notifies listeners; scripts read it through the
     * "saving" member.
     */
    private boolean saving=false;
    /**
     * Records that the lazy grid scripts have run. refreshFields clears it so the next aG runs
     * them again.
     */
    private boolean menusAdded = false;
    /**
     * wrapperToTab maps each TabPanel to its TabItem and tabToWrapper maps each TabItem to its
     * TabPanel, as tabOf and wrapperOf read them.
     */
    private Hashtable wrapperToTab = new Hashtable();
    private Hashtable tabToWrapper = new Hashtable();
    /**
     * Every control registered through putItem, in creation order. getItemAt indexes it, and
     * releaseResources sets it to null.
     */
    Vector fields =new Vector();

    /**
     * Registers with ScreenSizeTracker so onSizeChanged runs on resizes, and releaseResources
     * unregisters it. It also puts container at "Center" and adds a BackCommand bound to this
     * screen.
     */
    public DataBindScreen(WeakScriptable app ){
        a( new com.sun.lwuit.e.a_2());
        this.app=app;
        o(false);
        ScreenSizeTracker.getInstance().addListener( this);
        container.a(new com.sun.lwuit.e.b_2( 2));
        a((Object) "Center", (f_2) container );
        aM();
        d(new BackCommand(this, "BACK"));
        a((com.sun.lwuit.b.a_2) this);
    }

    /**
     * Fallback lookup for resolveRow. With init, mode 1 and a current row whose table and schema
     * match, it returns an ancestor of the current row without caching. Outside mode 0 with init,
     * it caches and returns an ancestor of the current row. Otherwise it tries the logged-on-user
     * row, then the first row of a table whose schema depth is 5. It returns null when none of
     * these apply.
     */
    private Row findRow( String table,String key,int mode,boolean init ) {
        Row row=null;
        if (init && mode==1 && currentRow!=null &&
                currentRow.getTable().getTableName().equals( table) &&  currentRow.getTable().getSchema().getName().equals( key ) ){
            if (currentRow!=null){
                row=currentRow.findAncestor( table );
                if (row!=null ){
                    return row;
                }
            }
        }else  if (!(mode==0  && init)) {
            if (currentRow!=null) {
                row= currentRow.findAncestor( table );
                if (row != null) {
                    if (row!=null) {
                        rowCache.put( table, row );
                    }
                    return row ;
                }
            }
        }
        // Any table name starting with this prefix maps to the current project row, cached under
        // the full name.
        if (table.startsWith( "{Logged On User}" )){
            row=MapApp.getCurrentProject();
            if (row==null){
                AppLogger.logAndSend( "accessing loggedonuserdata, not logged on");
            }else{
                rowCache.put( table, row );
                return row;
            }
        }
        DataTable dt = app.getTable(table);
        // Only depth-5 tables are read here, and only row 0 is used; an empty table or a failing
        // read is logged and gives null.
        if(dt != null &&  dt.getSchema().getDepth()==5){
                try{
                    row= dt.getRowAt(0);
                    if(row != null) {
                        rowCache.put( table,row  );
                        return row;
                    }else{
                        AppLogger.logAndSend( "rowobject "+table + " + has no rows");
                    }
                }catch(Exception e){
                    AppLogger.logError("rowobject error "+table,e);
                }
            
        }
        return null;
    }

    // Returns the row that holds the given table's data; the flag is set when the current row itself was used.
    private Row resolveRow(String table, String key,int mode,boolean allowCache,  Flag usedCurrentRow) {
        Row row = null;
        if (table == null) {
            return null;
        }
        
        // bindFields always passes allowCache true, so in mode 0 with a current row every field
        // gets null here and is reset.
        if (mode==0 && allowCache  && currentRow!=null){
            return null;
        }
        if (mode==1 && (currentRow!=null && currentRow.getTable().getTableName().equals( table) &&  currentRow.getTable().getSchema().getName().equals( key ) )){
            if (usedCurrentRow!=null){
                usedCurrentRow.enabled = true;
            }
           return currentRow;
        }
         row= (Row) rowCache.get( table );
         if (row!=null) {
            return row;
        }
        row=findRow( table, key, mode,allowCache  );
        return row;
    }
    
    private TabPanel wrapperOf(TabItem tab ){
        return (TabPanel) tabToWrapper.get(tab);
    }
    /**
     * Each action whose icon name is non-empty becomes a hot key under that name; a null list adds
     * nothing.
     */
    private void registerNamedFields(ActionList menuAreaActions){
        if (menuAreaActions!=null){
            for (int j=0; j< menuAreaActions.getCount(); j++){
                Action menuAreaAction=menuAreaActions.getAction( j);
                String caption = menuAreaAction.getIconName();
                if ( caption!=null && !caption.equals( "" )){
                    fieldMap.put(caption,menuAreaAction);
                }
            }
        }
    }
    /**
     * Only Control items become controls; other value types are skipped. Each control is added to
     * the panel with this screen as item listener and registered to it, so its events reach
     * onItemAction.
     */
    private void initPanel(DataBinding panelInfo, BorderPanel borderPanel) {
        borderPanel.applyTheme( panelInfo.getStyle() );
        ObjectList contents=panelInfo.getValues();
        int width;
        if (contents!=null){
            for (int i=0; i< contents.getCount(); i++){
                Object contentItem=contents.getItem( i );
                if (contentItem instanceof Control ){
                    Control field=(Control) contentItem;
                    width= com.sun.lwuit.l.b().o();
                    ViewHost panel= PkInfo.createControl(field, this, width);
                    borderPanel.addComponent(panel , (ItemActionListener) this);
                    panel.register(this );
                }
            }
        }
    }
    /**
     * Binds all fields with change tracking off and then runs each field's rules. It clears
     * changed and finally runs the screen's actions. The row each field gets comes from resolveRow
     * with the given mode.
     */
    private void bindFields(DataHost fragment, int mode) {
        int count=fields.size();
        // Keeps setText, reset and bindRow callbacks from marking the screen changed or reaching
        // onItemAction.
        suppressChanges = true;
        Flag usedCurrentRow = new Flag();
        ViewHost panel;
        String dbField;
        String table;
        Row row;
            for (int i=0; i< count; i++){
                try{
                    panel=getItemAt( i );
                    // Clears any text left from a previous bind; saveFields treats non-empty text
                    // as an error message.
                    panel.setText(null );
                    dbField=panel.getFilter();
                    table=panel.getDescription();
                    // The check reads as table null OR (dbField null AND not a lookup), so a
                    // LookupChoiceField with a table but no filter is still bound.
                    if (table ==null || dbField==null &&  ! (panel instanceof LookupChoiceField) ){
                       panel.reset();
                    }else{
                        // Reset for each field, because resolveRow only ever sets the flag.
                        usedCurrentRow.enabled = false;
                        row=resolveRow(table, dbField, mode,true, usedCurrentRow);
                        if (row!=null){
                           // Grids are bound with false and all other fields with true.
                           if (panel instanceof DetailGrid){
                               panel.bindRow( row, false );
                           } else {
                               panel.bindRow( row, true );
                           }
                        }else{
                            panel.reset();
                            if(usedCurrentRow.enabled){
                                panel.setRowData(currentRow );
                            }
                        }
                    }
                }catch(Exception e){
                    // Logs the field's data source when it has field info, otherwise its filter,
                    // and carries on with the next field.
                    AppLogger.logError("acmePanel.databind  field  "+ (getItemAt( i ).getFieldInfo()!=null ? getItemAt( i ).getFieldInfo().getDataSource() : getItemAt( i ).getFilter()),e);
                }
            }
        // Created only after every field is bound, so the onFieldChanged pass below and the screen
        // actions all see the whole record.
        final ItemState fieldEvent=new ItemState( parentField, currentRow, app, this , fragment);
            fieldEvent.setFocusable(true );
            for (int i = 0; i < count; i++) {
                onFieldChanged( getItemAt(i));
            }
        fieldEvent.setFocusable(false);
        // Suppression ends and changed is cleared only after the rule pass, so rule side effects
        // are not counted as edits. The screen actions that run next are no longer suppressed.
        suppressChanges=false;
        changed=false;
        ActionExecutor.runAllActions(screenData, fieldEvent);
    }
   
    /**
     * Does nothing when the panel is already shown. Otherwise it deselects the old tab, hands over
     * from the old panel to the new one, and selects the new tab. The first call, when no tab is
     * current, takes the other branch.
     */
    private void showWrapper(TabPanel newWrapper) {
         if (currentTab != null) {
             if (currentTab == newWrapper) { 
                 return;
             }
              
            tabOf(currentTab).setSelected(false);
            newWrapper.f(currentTab.v());
            container.a(currentTab, newWrapper, null);
            currentTab.j(0);
         }else{
             container.f(newWrapper);
         }
         currentTab = newWrapper;
        tabOf( currentTab).setSelected( true);
        currentTab.r_();
    }

    // Builds and shows the south menu, if there is one.
    static boolean showSouthMenu(DataBindScreen screen) {
        if (screen.southMenu != null) {
            MenuFactory menu = screen.southMenu;
            ItemList options = new ItemList();
            options.setListener(screen.params);
            screen.buildMenu(options, menu, null);
            BaseCommand.runIfSingle(options);
        }
        return true;
    }

    private TabItem tabOf(TabPanel wrapper){
        return (TabItem) wrapperToTab.get(wrapper);        
    }
     
    /**
     * Controls with field info, except buttons, run their primary sections with themselves as
     * view. Grids and data forms without field info run their option sections with themselves as
     * user. Then every LookupChoiceField among the panel's listeners refreshes its constraint from
     * the panel. Any exception is logged, not thrown.
     */
    private void onFieldChanged(ViewHost panel ) {
      final ItemState fieldEvent = new ItemState(parentField, currentRow, app, this,this);
      try {
        if(panel.getFieldInfo()!=null  ){
            if(!(panel instanceof ButtonPage)){
               final SectionList prevGroup = panel.getFieldInfo().getPrimarySections();
               if (prevGroup != null) {
                 fieldEvent.setView(panel);
                 fieldEvent.setUser(null);
                 ActionExecutor.runAllRules(prevGroup, fieldEvent);
              }
            }
        } else if (panel instanceof DetailGrid || panel instanceof DataForm) {
          final SectionList prevGroup = ( (DataForm) panel).getOptions().getSections();
          if (prevGroup != null) {
             fieldEvent.setView(null);
             fieldEvent.setUser( (DataForm) panel);
             ActionExecutor.runAllRules(prevGroup, fieldEvent);
          }
        }
    
        final Vector listeners= panel.getListeners();
        ViewHost listener;
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                listener=( (ViewHost) listeners.elementAt(i));
                // The panel can list itself among its listeners; that entry is skipped.
                if (    listener != panel) {
                  if (!  (listener instanceof LookupChoiceField )) {
                     continue;
                  }
                  ((LookupChoiceField)listener).refreshConstraint(panel);
                }
        }
      }
      
      // Only bordered fields count as edits, and only while changes are not suppressed.
      if(panel.isBordered() && !suppressChanges  )  {
          changed = true;
      }
    
    }catch(Exception e){
        AppLogger.logError("error in fieldchanged ",e);
    }
      
    }
     
    /**
     * Two passes. The first gathers the text of fields that pass the component checks, joined by
     * newlines; fields "A" and "B" give "Cannot save\nA\nB", and nothing is written. Otherwise
     * each field's value is written to its row, and the current row's table listeners are
     * notified.
     */
    private boolean saveFields() {
        final int count = fields.size();
        String errorMessage = null;
        f_2 comp;
        ViewHost field ;
        for (int i = 0; i < count; i++) {
        field = getItemAt(i);
        if (field != null) {
            comp = (f_2) field;
           if( !(comp.ab( )==null) && comp.w()){
                if( field.getText() !=null && ! field.getText().equals( "" )){
                    if (errorMessage==null){
                        errorMessage=field.getText();
                    }else{
                        errorMessage=errorMessage+ "\n"+  field.getText();
                    }
                }
            }
       }
      }if (   errorMessage!=null){
          Dialog.showMessage("Cannot save\n" + errorMessage);
          return false;
        }
        // Set only after validation passes, so a refused save never reports saving as true.
        saving=true;
        
        for (int i = 0; i < count; i++) {
            try {
                field = getItemAt(i);
                if (field != null) {
                      final String table = field.getDescription();
                      final String dbField = field.getFilter();
                      if (dbField != null) {
                        // Mode 0 with allowCache false skips both early returns in resolveRow, so
                        // the row comes from the cache or from findRow's ancestor search.
                        Row row = resolveRow(table, dbField, 0,false, null);
                        if (row != null) {
                            Object o= field.getValue();
                            // A field whose row cannot be resolved is skipped without error; an
                            // exception is logged and the loop goes on with the next field.
                            row.setFieldAndNotify(dbField, o, true);
                        }
                      }
                }
            } catch (Exception e) {
                AppLogger.logAndSend("acmescreen.save " + e.toString());
            }
        }
        if (   currentRow!=null){
            if (currentRow.isNewRecord()){
                final String pk = currentRow.getPkValue();
                DataTable dt=currentRow.getTable();
                // A new record is added only when its key is not in the table yet, so saving it
                // twice does not insert it twice. Both paths still select the key in the parent
                // form.
                final Row r1 = dt.getRow(pk);
                if (r1 == null) {
                    dt.addRow(currentRow, pk);
                    ListenerRegistry.notifyChange(currentRow.getTable().getTableName(), null);
                }
                parentField.setSelectedKey(pk);
            }else{
                    // Existing rows notify with their own key; a newly added row notifies with a
                    // null key.
                    ListenerRegistry.notifyChange(currentRow.getTable().getTableName(), currentRow.getPkValue());
            }
        }
         saving=false;
       
        return true;
    }
    
    /**
     * Maps each field's filter to the string form of its value, skipping images, data forms, null
     * filters and null values. A repeated filter keeps the last value. toXmlRecords turns the
     * result into find XML.
     */
    private Hashtable collectFieldValues() {
        Hashtable collected=new Hashtable();
         int count=fields.size();
         ViewHost field;
            for (int i = 0; i < count; i++) {
            try {
                field = getItemAt(i);
                if (field != null && !(field instanceof ImagePage) && !(field instanceof DataForm)) {
                        String dbField = field.getFilter();
                        if (dbField != null) {
                            Object o= field.getValue();
                            if (o!=null){
                              collected.put(  dbField,       o.toString() );
                            }
                        }
                }
            } catch (Exception e) {
                AppLogger.logAndSend("acmescreen.save " + e.toString());
            }
        }
        return collected;
    }
    
    /**
     * Ignored when there are fewer than two tabs or the index is past the end. It shows the panel
     * mapped to that tab.
     */
    final void selectTab(int selectedIndex){
         
        if (tabs.length<=1 || selectedIndex >= tabs.length) return;
        TabItem newTab = tabs[selectedIndex];
        TabPanel newWrapper = wrapperOf(newTab);
        showWrapper(newWrapper);
        newTab.aj();

    }

    /**
     * Selects the lowest-indexed visible tab; nothing happens when none is visible.
     */
    final void selectFirstVisibleTab(){
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i].isVisible()) {
                selectTab(i);
                return;
            }
        }
    }

    /**
     * Filler entry that pads the strip. Its second size is the form's kind but never under 10, so
     * kind 4 gives 10 and kind 25 gives 25.
     */
    private TabItem createTab(int tabHeight){
        int w=Math.max(formDef.getKind(), 10 ); 
        TabItem placeHolder= new TabItem(tabHeight, w);
        placeHolder.setTheme(params);
        return placeHolder;
    }
    
    @Override
    public final Member memberAt(int pos )  {
        return null;
    }

    @Override
    public final ViewHost findItem(String caption) {
        return this.lookupItem(caption);
   }
   
   /**
    * Builds the options popup. If the component obtained first, or else its parent, is a
    * SelectionListener, it adds entries at position 0, then the north menu appends its actions. An
    * empty list gives null, so no popup is shown.
    */
   @Override
   protected final e_2 a(com.sun.lwuit.k m) {
            f_2 comp=null;
            ItemList options= new ItemList();
            comp = bg();
            if (comp!=null){
                if (comp instanceof SelectionListener){
                    ((SelectionListener) comp).onSelect(options, 0);
                } else {
                    h_2 parent=comp.H();
                    if(parent instanceof SelectionListener){
                       ((SelectionListener)parent).onSelect(options, 0); 
                    }
                }
            }
            if (northMenu!=null){
                buildMenu(options,northMenu,null);
            }
            Vector items=options.getItems();
            if (items.isEmpty()){
                return null;
            }else{
                return ComboPopup.createSnapshot(new ComboPopup( items,params));
            }
       
     }
    
    @Override
    public final void onReset(){}
    
    /**
     * The index counts positions in the strip, which holds only visible tabs and fillers, so it
     * can differ from the index in tabs.
     */
    @Override
    public final void setTabVisible(int i,boolean visible){
          
          if (tabGrid.aB()>i && tabGrid.d( i )!=null){
              ((TabItem) tabGrid.d( i )).setVisible(visible);
          }
    
    }
    
    @Override
    public final void onChange(Row raised,String table,int raise){
        if (raise!=1 && raised.isDeleted() ){
           Dialog.showMessage( "This row has been deleted by another user. The screen is no longer valid" );
        }
    }

    /**
     * Must run before binding or showing: it builds every panel, tab and menu and the hot key map.
     * When the form definition has no children, nothing is built, and fieldMap, tabs and the menus
     * stay null.
     */
    public final void init(Binding binding,DataForm panel){
       
          this.screenInfo=binding;
          this.formDef= binding.getHandler();
          this.params=binding.getElement();
          if (params==null){
              params=new ColorScheme();
          }
        if (formDef.getChildren()!=null){

            this.parentField = panel;
            this.screenData = formDef.getItems();
            DataBinding panelInfo;

            BorderPanel borderPanel;

            panelInfo = formDef.getPrimary();
            if (  panelInfo != null) {
              // An active primary definition means the north panel is borrowed in aG instead of
              // built here.
              northFromParent = panelInfo.isActive();
              if (!northFromParent) {
                northPanel = new BorderPanel(false);
                borderPanel = northPanel;
                borderPanel.u_().d(255);
                borderPanel.u_().a(panelInfo.getStyle().getBackground());
                initPanel(panelInfo, borderPanel);
                a((Object) "North", (f_2) borderPanel);
              }
            }

            tabGrid = new BlankPanel();

            // Both arrays use the child count, so fieldWrappers[i] and tabs[i] always describe the
            // same child.
            fieldWrappers = new TabPanel[formDef.getChildren().size()];
            tabs = new TabItem[formDef.getChildren().size()];
            TabSettings mode;
            TabItem placeHolder;
            TabPanel newWrapper;
            int tabHeight=0;
            for (int i = 0; i < formDef.getChildren().size(); i++) {
                mode = ( (TabSettings) formDef.getChildren().elementAt(i));
                newWrapper = new TabPanel();
                fieldWrappers[i] = newWrapper;
                // A Control returned by getFont is created through ControlFactory with the screen
                // scheme and placed first in the tab panel.
                if (mode.getFont()!=null){
                  Control field=mode.getFont();
                  int    width=com.sun.lwuit.l.b().o();
                  ColorScheme theme=params;
                  ViewHost item=ControlFactory.create(field, this, width,true);
                  item.setLayoutInfo(field.getBox(),theme );
                  newWrapper.addPanel(item);
                  item.register(this );
                }
                ObjectList contents=mode.getBackground();
                
                // Controls become controls, and every other item is cast to Page and becomes a
                // DetailGrid. An empty list only prepares the left pane, and a null list adds
                // nothing.
                if (contents!=null  ){
                    if (contents.getCount()>0){
               
                        int       width=com.sun.lwuit.l.b().o();
                        for (int k=0; k< contents.getCount(); k++){
                            Object contentItem=contents.getItem( k );
                            ViewHost item;
                            if (contentItem instanceof Control ){
                                Control field=(Control) contentItem;
                                item=PkInfo.createControl(field, this, width);
                            }else {
                                Page gridInfo = ((Page) contentItem);
                                item =  DetailGrid.create( gridInfo ,  app, panel,this);
                               // Grids with settings that are not deferred are collected here and
                               // run through runOnDisplayScript in aG.
                               if (gridInfo.getSettings()!=null && !gridInfo.getSettings().isEmpty()){
                                    if (lazyPanels == null) {
                                      lazyPanels = new Vector();
                                    }
                                   lazyPanels.addElement(item);
                               }
                        }
                           
                            newWrapper.addTabPanel(this,item);
                            item.register(this );
                        }
                        
                     }else{
                       newWrapper.ensureLeftPane();
                    }
                }
                newWrapper.applyTheme(  ((TabSettings) formDef.getChildren().elementAt(i)).getColors() );
                String tabMode =mode.getMode();
                // Tab size starts at the mode text length and is raised to the opacity value
                // unless that is -1, so "Info" with 8 gives 8 and with -1 gives 4.
                int tabLength=tabMode.length();
                boolean tabEnabled=((TabSettings) formDef.getChildren().elementAt(i)).isVisible();
                int minWidth=mode.getOpacity();
                
                if (minWidth!=-1 && tabLength<minWidth){
                    tabLength=minWidth;
                }
                
                placeHolder= new TabItem(tabMode, i,tabEnabled,tabLength,mode.isVisible(),this,mode.isEnabled());
                ColorScheme colors= ((TabSettings) formDef.getChildren().elementAt(i)).getColors();
                if (colors==null){
                    colors= new   ColorScheme();
                }
                // Each tab gets its own clone, so changing one tab's scheme leaves the definition
                // and other tabs alone.
                placeHolder.setTheme(  colors.clone());
                wrapperToTab.put(newWrapper,placeHolder);
                tabToWrapper.put(placeHolder,newWrapper);
                tabs[i] = placeHolder;
                // Only visible tabs join the strip, and only their heights count toward
                // tabHeight.
                if (placeHolder.isVisible()){
                    tabGrid.f(placeHolder );
                    tabHeight +=placeHolder.E();
                }
            }
          // A strip is shown only with more than one child and at least one visible tab; a filler
          // takes the free width. Width 240 with tabs of 60 and 80 gives a filler of 100.
          if (formDef.getChildren().size() > 1 && tabGrid.aB() > 0) {
              int width = com.sun.lwuit.l.b().o();
              if (tabHeight < width) {
                placeHolder = createTab(width - tabHeight);
                tabGrid.f(placeHolder);
              }
              container.f(tabGrid);
          }
          container.u_().d(255);
            container.u_().a( params.getBackground() );
            // count is taken here, before the south panel is built, so only fields created so far
            // get onShow and hot keys below.
            int count=fields.size();for (int i=0;i< count;i++ ){
                (getItemAt(i)).onShow();
            }
              
          // The first visible tab is shown. With several children but no visible tab, panel 0 is
          // shown without a strip; a single child's panel goes straight into container.
          if (formDef.getChildren().size() > 1 && tabGrid.aB() > 0) {
            for (int i = 0; i < formDef.getChildren().size(); i++) {
              if (tabs[i].isVisible()) {
                showWrapper(fieldWrappers[i]);
                break;
              }
            }
          }
          else {
            if (formDef.getChildren().size() > 1) {
              showWrapper(fieldWrappers[0]);
            }
            else {
              container.f(fieldWrappers[0]);
            }
          }

            fieldMap=new Hashtable();
            String caption;
            for (int i = 0; i < formDef.getChildren().size(); i++) {
              caption= ( (TabSettings) formDef.getChildren().elementAt(i)).
                  getTitle();
            TabItem tabItem = tabs[i];
            if (caption != null && !caption.equals("")) {
              fieldMap.put(caption, tabItem);
            }
          }

          for (int i = 0; i < count; i++) {
            ViewHost item = getItemAt(i);
            Control info = item.getFieldInfo();
            if (info != null) {
              caption = info.getValidation();
              if (caption != null && !caption.equals("")) {
                fieldMap.put(caption, item);
              }
            }
            else if (item instanceof DetailGrid) {
              DetailGrid grid = (DetailGrid) item;
              caption = grid.getOptions().getPageId();
              if (caption != null && !caption.equals("")) {
                fieldMap.put(caption, grid);
              }
            }
          }

          if (binding.getActions() != null &&
              binding.getActions().getCount() != 0) {
            northMenu = new MenuFactory( binding.getActions());
          }

          if (binding.getFallbackActions() != null &&
              binding.getFallbackActions().getCount() != 0) {
            southMenu = new MenuFactory( binding.getFallbackActions());
          }
          // Fallback actions are registered first, so an action from getActions with the same icon
          // name replaces it.
          registerNamedFields(binding.getFallbackActions());
          registerNamedFields(binding.getActions());

          panelInfo = formDef.getSecondary();

          if (  panelInfo != null) {
            southFromParent = panelInfo.isActive();
            if (!southFromParent) {
              southPanel = new BorderPanel(true);
              borderPanel = southPanel;
              borderPanel.u_().d(255);
              borderPanel.u_().a(panelInfo.getStyle().getBackground());

              initPanel(panelInfo, borderPanel);
              a((Object) "South", (f_2) borderPanel);
            }
          }
        }
    }

    @Override
    public final void setCurrentItem(ViewHost source) {
        onFieldChanged(source );
    }

    @Override
    public final void onItemAction(ViewHost container,int fieldname) {
        if (!suppressChanges && fieldname!=-1){
            try{
                Object o=container.getValueObject();
                if (o!=null && o instanceof ViewHost){
                    onFieldChanged((ViewHost)o );
                }
            }catch(Exception e){
                AppLogger.logError( "exception in fieldChanged",e);
            }
        }
    }

    @Override
    public final void putItem(ViewHost item, String fieldName ) {
        fields.addElement(item );
        fieldNames.addElement( fieldName );
    }

    /**
     * Mode 3 takes the parent form's current row. Mode 2 copies it under a new key, mode 1 creates
     * a blank row under a new key, and any other mode leaves no row. Without a parent form or
     * database there is also no row. The listener moves from the old row to the new one before the
     * fields are bound.
     */
    public final void dataBind( DataHost fragment,int mode, boolean init){
        AppLogger.log("dataBind_OnPanelShow");
        rowCache=new Hashtable(); 
        DataTable dt;
        if (parentField==null){
            dt=null;
        }else{
            dt= parentField.getDatabase();
        }
        Row oldRow=currentRow;
        // currentRow is cleared before the mode is checked. An early return below therefore leaves
        // no current row, removes the old row's listener and leaves the fields unbound.
        currentRow=null;
      
                if (dt != null) {
                  if (mode == 3) {
                    if (dt == null) {
                      AppLogger.logAndSend("update and no datatable");
                      return;
                    }
                    currentRow = parentField.getCurrentRow();
                    if (currentRow == null) {
                      AppLogger.logAndSend("update and no parent row");
                      if (oldRow != null && oldRow.getTable()!=null) {
                        ListenerRegistry.removeListener(oldRow.getTable().getTableName(), oldRow.getPkValue(), this);
                      }
                      return;
                    }
                  }
                  else if ((mode == 1 || mode == 2 || mode == 4) && dt != null) {
                      if (mode == 2) {
                        Row parentRow = parentField.getCurrentRow();
                        if (parentRow == null) {
                          AppLogger.logAndSend("copy and no parent row");
                          if (oldRow != null && oldRow.getTable()!=null) {
                            ListenerRegistry.removeListener(oldRow.getTable().getTableName(), oldRow.getPkValue(), this);
                          }
                          return;
                        }
                        currentRow = dt.copyRow(parentRow,dt.nextNewKey());
                      }
                      else if (mode == 1) {
                        currentRow = dt.copyRow(null,dt.nextNewKey());
                      }
                  }
                }
                // The old row's listener is removed only when the row actually changed.
                if (oldRow != null && oldRow != currentRow && oldRow.getTable()!=null) {
                  ListenerRegistry.removeListener(oldRow.getTable().getTableName(), oldRow.getPkValue(), this);
                }

                if (currentRow != null && currentRow.getTable()!=null) {
                    ListenerRegistry.registerCursorListener(currentRow.getTable().getTableName(), currentRow.getPkValue(), this);
                }
                        
        // enabled is held true only while bindFields runs.
        enabled=true;
        bindFields(fragment,  mode);
        enabled=false;
    }
     
    /**
     * Fills options from menu after filtering each action. It checks the type-4 filter, required
     * and refresh-forced rules against the row's new-record state, refresh modes on the main
     * panel, first and last row, target and visibility flags. A DataForm field makes it a sub-form
     * menu that uses that form's row.
     */
    public final void buildMenu(ItemList options,MenuFactory menu,ViewHost field) {
        
        options.setListener(params);
        DataForm fragment;
        final ItemState menuEvent;
        int menuKind;
        if (field instanceof DataForm) {
          fragment = (DataForm) field;
          menuEvent = new ItemState(fragment, fragment.getCurrentRow(), app, this,this);
          menuKind=1;
        } else {
          fragment =parentField;
          menuEvent = new ItemState(fragment, currentRow, app, this,this);
          (menuEvent).setView(field);
          menuKind=0;
        }

      if (menu != null && menu.getCount() > 0) {
        boolean formChanged = changed;
        BaseCommand command;

        for (int i = 0; i < menu.getCount(); i++) {
          Action action = menu.getStrings().getAction(i);
          ItemCollection filter;
          // A type-4 action whose filter holds exactly one item with alignment 26 is left out.
          if (action.getType()==4) {
            filter = action.getFilter();
            if (filter != null) {
              boolean breakOnFilter=false;
              for (int j = 0; j < filter.getCount(); j++) {
                if (filter.getItem(j).getAlignment() == 26 &&
                    filter.getCount() == 1) {
                  breakOnFilter=true;
                }
              }
              if(breakOnFilter) continue;

            }
          }
          // the main panel never takes the row from a sub form
          Row refreshRow = null;
          if (menuKind!=0){
            refreshRow = fragment.getCurrentRow();
          }       
          // On the main panel refreshRow is still null here, so every required action is skipped
          // there; other actions fall back to currentRow.
          if (refreshRow == null) {
            if (action.isRequired()) {
                continue;
            }
            else {
              refreshRow = currentRow;
            }
          }

          if (refreshRow != null){
              boolean required;
              required = refreshRow.isNewRecord();
              // With a refresh mode set, an action shows only when the row's new-record state
              // equals isRefreshForced: forced actions for new rows, others for saved rows.
              if (action.isRefreshModeSet()) {

                  if (required && !action.isRefreshForced() ||
                      !required && action.isRefreshForced()) {
                      continue;
                  }
              }
          }
          // Refresh modes 0 to 8 gate main-panel actions on the changed flag and on the parent
          // form's row position. For example, mode 5 needs unsaved changes and hasPreviousRow,
          // and unknown modes always show.
          boolean isMainPanel=menuKind==0;
          if (isMainPanel){
            boolean enabled1;
            switch (action.getRefreshMode()) {
              case 0:
                enabled1 = changed;
                break;
              case 1:
                enabled1 = !changed;
                break;
              case 2:
                enabled1 = true;
                break;
              case 3:
                enabled1 = fragment.hasPreviousRow();
                break;
              case 4:
                enabled1 = fragment.hasNextRow();
                break;
              case 5:
                enabled1 = (formChanged && fragment.hasPreviousRow()) ?
                    true : false;
                break;
              case 6:
                enabled1 = (!formChanged && fragment.hasPreviousRow()) ?
                    true : false;
                break;
              case 7:
                enabled1 = (formChanged && fragment.hasNextRow()) ? true :
                    false;
                break;
              case 8:
                enabled1 = (!formChanged && fragment.hasNextRow()) ?
                    true : false;
                break;
              default:
                enabled1 = true;
                break;
            }
            if (!enabled1) {
                continue;
            }
          }
            // Applies to both menu kinds: mode 3 hides the action on the table's first row and
            // mode 4 on its last.
            if (refreshRow != null) {
                DataTable dt = refreshRow.getTable();
                try {
                    if (action.getRefreshMode() == 3) {
                        if (dt.getRowAt(0) == refreshRow) {
                            continue;
                        }
                    }
                    if (action.getRefreshMode() == 4) {
                        if (dt.getRowAt(dt.getRowArray().length - 1) == refreshRow) {
                            continue;
                        }
                    }
                }catch (Exception e){
                    AppLogger.logError( "Error in menu conditon, first or last",e );
                }
            }
          String title = action.getCaption();
          String alias = action.getTarget();
          // Actions with a target are shown only when passThrough(false) returns true.
          if (alias == null || alias.equals("") ||
              DataForm.passThrough(false)) {
            ScriptRunner commandCharm = menu.getMenuItem(action);
            if ((MenuVisibility.computeVisibility(action.getGroups(), commandCharm,
                                         menuEvent) & MenuVisibility.flags) !=
                0) {
              // A type-5 action becomes a "-" entry and is dropped while the list is empty, so a
              // menu never starts with one.
              if (action.getType() == 5) {
                if (options.getCount() == 0) {
                  continue;
                }
                command = ActionExecutor.buildNamedAction(action, "-",
                    menuEvent);
              }
              else {
                command = ActionExecutor.buildNamedAction(action, title,
                                                        menuEvent);
              }
               if (command!=null){
                  options.addItem(command);
              }
            }
          }
        }
      }
    }

    @Override
    public final void a( com.google.zxing.client.android.c.n e) {
        super.a( e );
        BaseCommand.runIfCommand(e);
    }
    
    @Override
    public final void setFieldValue(String field,String value){
        ViewHost f1=this.lookupItem( field);
        if (f1!=null){
            f1.setHint(value);
        }else{
            DataForm form=parentField;
            if (form!=null){
              form.setHint(value);
            }
        }
        
    }
   
    @Override
    public final void showTargetScreen(String appName,String formName,boolean init){
        if (formName.equals("StartScreen")){
             MapApp.getInstance().scheduleRefresh();
             return;         
         }
         DocumentRef prj=null;
         if (appName!=null  ){
                prj=MapApp.project.findDocument(appName);
            }
            if (prj!=null && !appName.equals(app.getForm().getName()) ){
                MapApp.resetAndShow(formName,prj);
            }else{
                try{
                     DataHost sameResult=app.getGlobal(  formName);
                    if ((sameResult!=null)){
                      MapApp.getInstance().pushScreen(sameResult.getScreen());
                      sameResult.showWithBinding(0  ,  init );
                       sameResult.reloadFields();
                    }else{
                        AppLogger.logAndSend("Target Screen:"+ formName + " does not exist");
                    }
                }catch(Exception e){
                    AppLogger.logError("Failed to Show Target Screen:"+formName ,e);
                }
            }
   }
    
    @Override
    public final void setBusy(boolean busy){
            suppressChanges=busy;
    }
    
    public final Binding getScreenInfo() {
        return this.screenInfo;
    }

    /**
     * Menu entry named after this screen that takes it back to its first visible tab.
     */
    public final BaseCommand getMenuItem() {
        return new SelectTabTask(this, screenInfo.getName());
    }
    
    @Override
    public final void aG() {
        f_2 p;
        // The screen's own panel is moved only when its parent differs from the value compared
        // here; a borrowed panel is looked up and moved on every call.
        if (northFromParent || (northPanel != null && northPanel.H() !=aY()) ) {
            if (northFromParent) {
              p = findNorthPanel();
            }
            else {
              p = northPanel;
            }

            if (p != null) {
              if (p.H()!=null) {
                p.H().g(p);
              }
              a((Object) "North", p);
         
            }
        }

        if (southFromParent || (southPanel != null && southPanel.H()  !=aY() )) {
      if (southFromParent) {
        p = findSouthPanel();
      }
      else {
        p = southPanel;
      }
      if (p != null) {
          if (p.H()!=null) { p.H().g(p);
        }
        a((Object) "South", p );
      }
    }

        super.aG();
        
        // Only grids that pass the component check run their script; menusAdded stops reruns until
        // refreshFields.
        if (lazyPanels != null && !menusAdded) {
      DataForm lazyPanel;
      for (int i = 0; i < lazyPanels.size(); i++) {
        lazyPanel = (DataForm) lazyPanels.elementAt(i);
        if (lazyPanel.ab() != null) {
          lazyPanel.runOnDisplayScript();
        }
      }
      menusAdded = true;
    }
        
    }
    
    // Follows the owning screens while the south panel is taken from the parent.
    public final BorderPanel findSouthPanel() {
        DataBindScreen findpanel = this;
        while (findpanel.southFromParent) {
            // The chain ends with null when a screen has no parent form or its form has no owner;
            // each owner is cast to DataBindScreen.
            if (findpanel.parentField == null) {
                return null;
            }
            findpanel = (DataBindScreen) findpanel.parentField.getOwner();
            if (findpanel == null) {
                return null;
            }
        }
        return findpanel.southPanel;
    }
    
    // Follows the owning screens while the north panel is taken from the parent.
    private BorderPanel findNorthPanel() {
        DataBindScreen findpanel = this;
        while (findpanel.northFromParent) {
            if (findpanel.parentField == null) {
                return null;
            }
            findpanel = (DataBindScreen) findpanel.parentField.getOwner();
            if (findpanel == null) {
                return null;
            }
        }
        return findpanel.northPanel;
    }
    
    /**
     * Unregisters the size listener, disposes this screen's own north and south panels and clears
     * sub forms of data form fields. It also drops the definition and maps; fields becomes null,
     * so methods that walk fields, such as refreshFields or getItemAt, must not follow it.
     */
    public final void releaseResources() {
        ScreenSizeTracker.getInstance().removeListener(this);
        
        this.formDef=null;
        this.parentField=null;
        this.fieldMap=null;
        
        
        if (this.northPanel!=null){
            northPanel.disposeAll();
        }
        northPanel=null;
        if (this.southPanel!=null){
            southPanel.disposeAll();
        }
        southPanel=null;
        wrapperToTab=null;
        tabToWrapper=null;
        ViewHost field;
        if (fields!=null){
            Enumeration items = fields.elements();
            while (items.hasMoreElements()) {
                field= (ViewHost) items.nextElement();
                if (field instanceof DataForm ){
                    ((DataForm)field).clearSubForms();
                }
            }
            fields=null;
        }
    }
    
    /**
     * Releases every field with changes suppressed, so the releases cannot mark the screen
     * changed. It also allows the lazy grid scripts to run again on the next layout.
     */
    public final void refreshFields(){
        
        suppressChanges=true;
        
        int count=fields.size();for (int i=0;i< count;i++ ){
            getItemAt(i).release();
        }
        suppressChanges=false;
        menusAdded=false;
        
    }

    @Override
    public final void onTabSelected(int index){
        if( MapApp.isUiThread()){
            selectTab( index);
        }else{
            MapApp.invokeOnUi(new SelectTabTask2 (this,index));
        }
           
    }
    
    @Override
    public final void showWithBinding(int mode,boolean init){
        if (MapApp.isUiThread() ){
            
        try{  
              dataBind(this,mode,init);        
        }catch(Exception e){
            AppLogger.logError( "noe db" ,e);
        }
        }else{
                MapApp.invokeOnUi(new InsertTabTask (this,mode,init));
         }
    }

    @Override
    public final void setLocked( boolean locked ) {
        changed=locked;
    }
    
    // Hot keys select a tab, focus a field or run an action.
    @Override
    public final void b_(int choice) {
        super.b_( choice);
        // The key is the one-character string of the code, so code 49 looks up "1". A null map, as
        // before init builds it, finds nothing.
        String textCode = ""+((char) choice);
        Object inputField = fieldMap == null ? null : fieldMap.get(textCode);
        Action action;
        f_2 field;
        if (inputField != null) {
          if (inputField instanceof TabItem) {
            showWrapper(wrapperOf((TabItem) inputField));
          }
          else {
            if (inputField instanceof ViewHost) {
          field = (f_2) inputField;
          h_2 parent = field.H();
          // A field inside a tab panel first brings that tab into view, so the focused field is
          // visible.
          if (parent instanceof TabPanel) {
            showWrapper((TabPanel) parent);
          }
          ((f_2) inputField).aj();
            }else if(inputField instanceof Action) {
           action=(Action) inputField;
           DataForm ourForm=parentField;
           
           // The action runs against the parent form's current row and context.
           ItemState context=new ItemState( ourForm,ourForm.getCurrentRow(),ourForm.getContext(),this,this);
           ActionExecutor.buildAction(action,context).run();
        }
        }
        }
    }

    @Override
    public final void onSizeChanged( int w, int h){
        if (fields==null || tabGrid==null){
            return;
        }
        int count;
        ViewHost fld ; 
        
        count=fields.size();
            for (int i = 0; i < count; i++) {
                fld=(ViewHost) fields.elementAt(i);
                fld.onSizeChanged(w, h );
            }
            count=tabGrid.aB();
     
      if (count>1){
          TabItem placeHolder;
          int tabHeight =0;
          TabItem tempPlaceHolder=null;
          int selected=0;
          // remembers the last compact tab, which absorbs the size change
          for (int i=0;i< count;i++ ){
            placeHolder=(TabItem) tabGrid.d( i );
            if (placeHolder.isVisible()){
                tabHeight +=placeHolder.E();
            }
            if (placeHolder.compact){
                selected=placeHolder.E();
                tempPlaceHolder=placeHolder;
            }
          }int width = w;
            // Without a compact entry, free width gets a new filler, and too little width is left
            // as it is.
            if (width>tabHeight ){
                if (tempPlaceHolder!=null ){
                    tempPlaceHolder.g(width-tabHeight+selected);
                    
                }else{
                    placeHolder = createTab(width-tabHeight);
                    tabGrid.f( placeHolder);
                }
             }else if(width < tabHeight ){
                 if (tempPlaceHolder!=null){
                     if (width< (tabHeight-selected)){
                        tabGrid.g(  tempPlaceHolder);
                     }else{
                        tempPlaceHolder.g(width-(tabHeight-selected));
                     }
                 }
            }
          
      }
        if (!MapApp.getInstance().peekScreen().equals( this)){
            this.d(true);
        }
    }
    
    public final boolean isSuppressed() {
        return suppressChanges;
    }

    @Override
    public final Member memberNamed(String name) {
      if (name.equals("fields")) {
        return ListenerBinding.enumValue(name, new FormProvider(this), null);
      }
      if (name.equals("row")) {
        return ListenerBinding.enumValue(name, getBackground(), null);

      }

      if (name.equals("id")) {
        return ListenerBinding.stringValue(name, screenInfo.getName(), null);

      }

      if (name.equals("enableTab")) {

        return ListenerBinding.objectValue(name, new SetTabFunction(this, name));
      }

      if (name.equals("visibleTab")) {

        return ListenerBinding.objectValue(name,
                                           new SetHiddenFunction(this, name));
      }
      if (name.equals("selectTab")) {

        return ListenerBinding.objectValue(name,
                                           new RemoveTabFunction(this, name));
      }
      if (name.equals("save")) {

        return ListenerBinding.objectValue(name,
                                           new GetTitleFunction(this, name));
      }

      if (name.equals("close")) {

        return ListenerBinding.objectValue(name, new PopScreenFunction(name));
      }

      if (name.equals("changed")) {
        return ListenerBinding.booleanValue(name, changed,
                                            new SetFlagFunction(this));

      }

      if (name.equals("saving")) {
        return ListenerBinding.booleanValue(name, saving, null);

      }

      if (name.equals("show")) {
        return ListenerBinding.objectValue(name,
                                           new TabSelectedFunction(this, name));
      }

      if (name.equals("showTargetScreen")) {
        return ListenerBinding.objectValue(name, new NavigateFunction(this, name));
      }

      if (name.equals("dataBind")) {

        return ListenerBinding.objectValue(name,
                                           new SetTabVisibleFunction(this, name));
      }
      if (name.equals("hasField")) {

        return ListenerBinding.objectValue(name,
                                           new HasTitleFunction(this, name));
      }
      return null;
    }

    @Override
    public final ViewHost getItemAt(int j){
        return (ViewHost) fields.elementAt(j);
    } 

    @Override
    public final String typeName() {
        return "fields,row,changed";

    }
    
    /**
     * Hiding the tab whose panel is shown now is ignored, and enabling always goes ahead. The
     * strip is then refilled from tabs with a filler for free width, or taken out of container
     * when no tab is visible.
     */
    public final void setTabEnabled(int i,boolean enabled){
        if (tabs.length>1 && i < tabs.length){
            if (enabled || currentTab != fieldWrappers[i] ){
                tabs[i].setVisible( (enabled) );
                tabGrid.q();
                TabItem placeHolder;
                int tabHeight = 0;
  
                // Visible tabs are added back in tabs order, and a filler is added whenever
                // they leave room.
                for (int k = 0; k < tabs.length; k++) {
                  placeHolder = tabs[k];
                  if (placeHolder.isVisible()) {
                    tabGrid.f(placeHolder);
                    tabHeight += placeHolder.E();
                  }
                }
                if (tabs.length > 1 && tabGrid.aB()>0) {
                    int width = com.sun.lwuit.l.b().o();
                    if ( ! (container.h(tabGrid))){
                      container.f(tabGrid);
                    }
                    if (width > tabHeight) {
                      placeHolder = createTab(width - tabHeight);
                      tabGrid.f(placeHolder);
                    }
                }else {
                  if (container.h(tabGrid)){
                      container.g(tabGrid);
                  }
                }
                container.r_();
            }
        }
    }

    @Override
    public final DataForm getRoot() {
        return this.parentField;
    }
     
    /**
     * Brings this screen to the top of the stack by popping down to it or pushing it. It reloads
     * the fields with changes suppressed, then binds with tracking back on.
     */
    public final void showMe(int mode,boolean init){
        suppressChanges=true;
        try{
            if (MapApp.getInstance().isOnStack(  this)){
                MapApp.getInstance().popUntil(this);
            }else{
                MapApp.getInstance().pushScreen(  this);
            }
            reloadFields();
        }catch(Exception e){
            AppLogger.logError("Error in showme",e);
        }
        suppressChanges=false;
        showWithBinding( mode,init);
    }
    
    @Override
    public final MenuHost getContext(){return this;}
    
    @Override
    public final WeakScriptable getStyle(){
        return app;
    }

    @Override
    public final ViewHost lookupItem(String onName) {
        ViewHost field;
        for (int i=0;i<fieldNames.size();i++){
            if (fieldNames.elementAt(i)!=null && ((String)fieldNames.elementAt(i)).equals(onName)) {
                field=   getItemAt(i);
                return field ;
            }
        }
        return null;
    }
    
    @Override
    public final MainMenu getScreen() {
        return this;
    }
    
    @Override
    public final void reloadFields(){
        
        try{
          onTabSelected(0);
            Enumeration items = fields.elements();
            ViewHost item;
            while (items.hasMoreElements()) {
                item = (ViewHost) items.nextElement();
                if (item instanceof DataForm ){
                    ((DataForm) item  ).scheduleRefresh();
                }
           }
        }catch(Exception e){
        }
        aj();
        
    }

    @Override
    public final String getFilter(){
        return null;
    }

    @Override
    public final boolean isReady(){

      if (parentField != null && currentRow!=null &&  0L != currentRow.getLastSynchTime()) {
        // this check never applies, the condition is always false
        if (  0L!= 0L ) {
          if (Dialog.showTyped(10, "This record has been changed by the server" )
              == 0) {
            return false;
          }
        }
      
      }
      // Saving drives the result: a refused save returns false, and a successful one with a
      // current row records the sync time.
      boolean saved = saveFields();
      if (saved&& currentRow!=null) {
        currentRow.touchLastSynch();
      }
      return saved; 

    }

    @Override
    public final String getName(){
        String name="";
        String caption;
        for( Enumeration enum1 = fieldNames.elements(); enum1.hasMoreElements();){
            caption=(String)enum1.nextElement();
            if (caption!=null){
                name=name+caption+",";
            }
        }
        return name;
    }

    @Override
    public final String toXmlRecords(){
        String xml=DataTable.buildFindXml(collectFieldValues());
        if (xml==null){
            xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?><table name=\"find\" timestamp=\""
                    + System.currentTimeMillis() + "\"><records>")
            .append("<record><fields></fields></record></records></table>")
                    .toString();
        }
        return xml;
    }

    @Override
    public final boolean isEmpty(){
        return changed ;
        
    }
    
    @Override
    public final Row getTheme(){
        return currentRow;
        
    }
    
    @Override
    public final Row getBackground(){
        return currentRow;
        
    }
    
}
