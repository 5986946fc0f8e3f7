/*
 * Provides a visual designer: a base panel holds a widget tree that the user edits through
 * right-click menus, resize wrappers and in-place text editing, and the tree can be turned into
 * source text and rebuilt from it. Every registered element routes browser events here through the
 * element-to-widget map. The clicked widget becomes the selection, and its WidgetService builds
 * the menu and carries out adds, removes and clones. Before most changes, checkPoint stores a
 * clone of the base panel on a bounded undo stack. Generated source plus a "//css" section is
 * saved to and loaded from the server session through RPC and a file upload form.
 */
package jp.co.alvilio.gwt.client.design;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.DockPanel;
import com.google.gwt.user.client.ui.FileUpload;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.FormHandler;
import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.FormSubmitCompleteEvent;
import com.google.gwt.user.client.ui.FormSubmitEvent;
import com.google.gwt.user.client.ui.Frame;
import com.google.gwt.user.client.ui.HasHTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.MenuBar;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import jp.co.alvilio.gwt.client.resize.ResizableWindowEx;
import jp.co.alvilio.gwt.client.resize.RootWindowEx;

/**
 * Runs as one instance reached through getInstance. It is the ClickListener for the toolbar
 * buttons and the event listener for every registered design element.
 */
public class DesignPanel extends DockPanel implements ClickListener {

    /**
     * Context menu now shown. clickEvent hides it and replaces it with a fresh one on each right
     * click, and most commands hide it when they finish.
     */
    protected PopupPanel pop=new PopupPanel();

    /**
     * Selected widget, set on each handled click. Menu commands act on it, and add treats it as
     * the parent of the new child.
     */
    protected Widget widget;

    /**
     * Maps each registered DOM element to its widget, so widgetFromEvent can turn an event's
     * current target back into a widget.
     */
    protected Map elements =new HashMap();

    /**
     * Passed unchanged to every service's makeSource call during generation.
     */
    protected Map filedMap=new HashMap();

    /**
     * Base panel holding the design. Undo and redo swap in a different instance, so it must always
     * be read through this field.
     */
    protected SimplePanel panel;

    /**
     * Created eagerly when the class loads; setDesignPanel can replace what getInstance returns.
     */
    protected static DesignPanel designPanel=new DesignPanel();

    /**
     * Service of the selected widget, refreshed on every handled click.
     */
    protected WidgetService service;

    protected Button srcBtn;
    protected Button rldBtn;
    protected Button impBtn;
    protected Button cssBtn;
    protected Button opnBtn;
    protected Button savBtn;
    protected Button clrBtn;

    protected TextBox cssBox;

    /**
     * Stylesheet link added by the reload branch, kept so the next reload removes it before adding
     * another.
     */
    protected Element cssElm;

    /**
     * Clipboard for paste: a clone after copy, or the removed widget itself after cut.
     */
    protected Widget copy;

    /**
     * Undo and redo snapshots of the base panel. checkPoint clears the redo stack whenever it
     * pushes a new undo entry.
     */
    protected Stack udStack =new Stack();
    protected Stack rdStack =new Stack();

    public static final String BaseTitle="Design";

    /**
     * Cap on undo snapshots; checkPoint drops the oldest one when the stack grows past it.
     */
    protected int maxundo=5;

    /**
     * Add command being run. It is non-null only while Add.execute runs, and getOnFlightCmd
     * exposes it.
     */
    protected Command onFlightCmd;

    /**
     * True while a clone or rebuild is in progress, exposed by isInCheckPoint so other code can
     * tell such work apart from user edits.
     */
    protected boolean isInCheckPoint=false;

    protected Map widetCnts=new HashMap();

    protected List styleNames=new ArrayList();

    /**
     * Resize wrapper around the selected widget. Non-null means resize mode is on, which shrinks
     * the menu and makes isAddable false.
     */
    protected RootWindowEx resizeMode=null;

    /**
     * Widget whose text is being edited. Non-null means edit mode, with editTa standing in its
     * place.
     */
    protected Widget edit=null;

    protected TextArea editTa;

    /**
     * Row and column of the FlexTable cell being edited.
     */
    protected int[] editAddr;

    /**
     * Container reused by importCss, so each import replaces the previous style element instead of
     * adding one.
     */
    protected Element div;

    /**
     * Style rules last imported, written after "//css" in generated and saved source.
     */
    protected String styleRules;

    /**
     * Confirmation shown before an import or a file open replaces the whole design.
     */
    protected String wmsg="Edited contents will be deleted,OK?";

    protected Map propMap=new HashMap();

    /**
     * Hint shown in the empty base panel. It is removed on a right click and re-added when a click
     * finds the panel empty.
     */
    protected Label msgLabel=new Label("Right click here!");

    /**
     * Two maps rotated by checkPoint: each checkpoint moves cPMap2 into cPMap1 and starts an empty
     * cPMap2. Both are read through getters.
     */
    protected Map cPMap1=new HashMap();
    protected Map cPMap2=new HashMap();

    /**
     * False marks the design as changed since the last snapshot, and only then does checkPoint
     * push onto the undo stack. checkPoint sets it back to true.
     */
    protected boolean isCloneSame=true;

    /**
     * Sizes remembered by setSizeEx while a parent's size is locked for resize mode.
     */
    protected String saveHeight="";
    protected String saveWidth="";

    public static DesignPanel getInstance() {
        return designPanel;
    }

    protected DesignPanel() {
        init();
    }

    /**
     * Order matters: makePanel creates the buttons that get listeners next, and the base panel
     * must exist before it is registered for events.
     */
    private void init() {
        panel=makePanel();
        panel.add(msgLabel);
        srcBtn.addClickListener(this);
        impBtn.addClickListener(this);
        cssBtn.addClickListener(this);
        opnBtn.addClickListener(this);
        savBtn.addClickListener(this);
        clrBtn.addClickListener(this);
        // The base panel takes events too, so a right click on empty space opens its menu.
        addListener(panel);
        accessSessionCss("getAttribute");
        makeStylenames();
        styleRules="";
        disableContextMenu();
    }

    /**
     * Rebuilds the class name list from selector texts split on commas. Only
     * selectors with a dot are kept, reduced to the name after the first dot, up to any space or
     * colon. Errors leave the list empty.
     */
    private void makeStylenames(){
        try{
            List l=Util.devideStr(Util.getSelectorTexts(),',');
            styleNames.clear();
            for(Iterator it=l.iterator();it.hasNext();){
                String s=(String)it.next();
                if(s.indexOf(".")!=-1){
                    // For example ".menu a:hover" gives "menu a:hover" after the dot, then "menu"
                    // once everything from the first space is dropped.
                    styleNames.add(s.substring(s.indexOf(".")+1).replaceAll(" .*","").replaceAll(":.*",""));
                }
            }
        }catch(RuntimeException e){
        }
    }

    /**
     * Builds the fixed 1200 by 800 base panel in the center and a toolbar of six buttons to the
     * north, and returns the base panel. The click handler and setSizeExParent recognise the base
     * by its title, BaseTitle.
     */
    private SimplePanel makePanel() {
        setSpacing(10);

        // SimplePanel
        SimplePanel sp_1=new SimplePanel();
        sp_1.setTitle(BaseTitle);
        sp_1.setStyleName("design-base");
        sp_1.setWidth("1200px");
        sp_1.setHeight("800px");

        this.add(sp_1,DockPanel.CENTER); 

        // HorizontalPanel
        HorizontalPanel hp_1=new HorizontalPanel();
        Util.setSpacing(hp_1,10);
        hp_1.setHorizontalAlignment(HorizontalPanel.ALIGN_LEFT);
        hp_1.setVerticalAlignment(VerticalPanel.ALIGN_TOP);
        this.add(hp_1,DockPanel.NORTH); 

        // Button
        srcBtn=new Button();
        srcBtn.setStyleName("design-Button");
        srcBtn.setWidth("80px");
        srcBtn.setText("generate");

        hp_1.add(srcBtn); 

        // Button
        impBtn=new Button();
        impBtn.setStyleName("design-Button");
        impBtn.setWidth("80px");
        impBtn.setText("import");

        hp_1.add(impBtn); 

        // Button
        cssBtn=new Button();
        cssBtn.setStyleName("design-Button");
        cssBtn.setWidth("100px");
        cssBtn.setText("add style");

        hp_1.add(cssBtn); 

        // Button
        opnBtn=new Button();
        opnBtn.setStyleName("design-Button");
        opnBtn.setWidth("100px");
        opnBtn.setText("open file");

        hp_1.add(opnBtn); 

        // Button
        savBtn=new Button();
        savBtn.setStyleName("design-Button");
        savBtn.setWidth("100px");
        savBtn.setText("save design");

        hp_1.add(savBtn); 

        // Button
        clrBtn=new Button();
        clrBtn.setStyleName("design-Button");
        clrBtn.setWidth("100px");
        clrBtn.setText("clear");

        hp_1.add(clrBtn); 

        hp_1.setStyleName("design-BGBot");
        return sp_1;
    }

    /**
     * Replaces whatever the base panel holds with the given tree and registers every part that has
     * a service. The old design is dropped without a checkpoint, so both callers in this class
     * confirm with the user first.
     */
    public void importWidget(Widget widget){
        Widget pw=panel.getWidget();
        if(pw !=null){
            panel.remove(pw); 
        }
        WidgetService ws=WidgetServiceFactory.getService(panel);
        ws.addWidget(widget);
        importRec(widget);
    }

    /**
     * Walks the tree and registers only widgets that have a service. It descends into HasWidgets
     * children or, for a widget that is not HasWidgets, into the content of a ResizableWindowEx.
     * Running it again on the base panel overwrites the map entries and listeners of elements
     * already registered.
     */
    public void importRec(Widget widget){
        if(WidgetServiceFactory.getService(widget)!=null){
            addListener(widget);
        }
        if(widget instanceof HasWidgets){
            HasWidgets hw=(HasWidgets)widget;
            for(Iterator it=hw.iterator(); it.hasNext(); ){
                Widget w=(Widget)it.next();
                importRec(w);
            }
        }else if(widget instanceof ResizableWindowEx){
            ResizableWindowEx rex=(ResizableWindowEx)widget;
            importRec(rex.getWidget());
        }
    }

    /**
     * Sinks click and mouse events on the element, routes them to this panel and records the
     * element so the event can be mapped back to its widget.
     */
    public void addListener(Widget widget){
        DOM.sinkEvents(widget.getElement(),Event.ONCLICK | Event.MOUSEEVENTS);
        DOM.setEventListener(widget.getElement(),this);
        elements.put(widget.getElement(),widget);
    }

    /**
     * Points the base panel's element listener back at this panel each time children are attached,
     * so its events keep reaching onBrowserEvent.
     */
    protected void doAttachChildren(){
        super.doAttachChildren();
        DOM.setEventListener(panel.getElement(),this);
    }

    public void onBrowserEvent(Event event){
        // Every registered element has this panel as its listener, so cancelling bubbling means
        // only the innermost registered element handles an event.
        DOM.eventCancelBubble(event,true);
        super.onBrowserEvent(event);
        // Handles clicks and any mouse event with the right button; other mouse events stop here.
        if(DOM.eventGetType(event)==Event.ONCLICK || DOM.eventGetButton(event)==Event.BUTTON_RIGHT){
            if(panel.getWidget()==null){
                panel.add(msgLabel); 
            }
            Widget clickWidget=widgetFromEvent(event);
            // A control label stands for its parent, so the parent becomes the selection.
            if(Util.isCtlLabel(clickWidget)){
                widget=clickWidget.getParent();
            }else{
                widget=clickWidget;
            }
            service=WidgetServiceFactory.getService(widget);
            service.setClickEvent(event);
            if(DOM.eventGetType(event)==Event.ONCLICK){
                // In edit mode a click only ends editing, and a click on the edit text area itself
                // keeps editing open.
                if(edit!=null){
                    if(editTa!=widget){
                        new EditOff().execute();
                    }
                    return;
                }else if(resizeMode!=null){
                    if(resizeMode.getBaseWidget()==widget && isEditable(widget)){
                        new ResizeModeOff().execute();
                        new Edit().execute();
                        return;
                    }else{
                        new ResizeModeOff().execute();
                        return;
                    }
                }else if(!BaseTitle.equals(widget.getTitle()) && service.isClickResize()){
                    new ResizeMode().execute();
                    return;
                }
            }
            // Right button: the hint label is removed and the selected widget's menu opens at the
            // pointer.
            if(DOM.eventGetButton(event)==Event.BUTTON_RIGHT){
                panel.remove(msgLabel); 
                clickEvent(event);
            }
        }
    }

    /**
     * Uses the current target, the registered element whose listener fired, not the innermost
     * element clicked. An unregistered element gives null.
     */
    protected Widget widgetFromEvent(Event event){
        return (Widget)elements.get(DOM.eventGetCurrentTarget(event));
    }

    /**
     * Always builds a new menu from the selected widget's service and places it at the pointer's
     * client coordinates.
     */
    private void clickEvent(Event event) {
        if(pop!=null)pop.hide();
        pop=service.makeBar();
        pop.setPopupPosition((DOM.eventGetClientX(event)),(DOM.eventGetClientY(event)));
        pop.show();
    }

    /**
     * Offers one Add item for each service that can be added under the selected widget, in the
     * list's order.
     */
    public MenuBar getAddBar(){
        MenuBar bar=new MenuBar(true);
        for(Iterator it=WidgetServiceFactory.makeServiceList(null,widget).iterator();it.hasNext();){
            WidgetService service=(WidgetService)it.next();
            if(service.isAddableToParent()){
                bar.addItem(service.getLabel(),new Add(service));
            }
        }
        return bar;
    }

    /**
     * Menu content depends on the mode. Outside resize and edit modes the full set is offered, in
     * resize mode only the switch-off item, and in edit mode only the item that ends editing.
     * Remove, copy, cut, resize and edit never apply to the base panel.
     */
    public MenuBar addStandardBar(MenuBar bar,Widget widget){
        boolean isBase=widget==panel;
        if(resizeMode==null && edit==null){
            if(!isBase){
                WidgetService ws=WidgetServiceFactory.getService(widget);
                if(ws.isRemovableToParent()){
                    bar.addItem("remove",new Remove());
                }
                bar.addItem("copy",new Copy());
                bar.addItem("cut",new Cut());
                if(WidgetServiceFactory.getService(widget).isClickResize()){
                    bar.addItem("resizeMode",new ResizeMode());
                }
                if(isEditable(widget)){
                    bar.addItem("edit",new Edit());
                }
            }
            // Paste needs something on the clipboard and a target that accepts children.
            if(getCopy()!=null && Util.isAddable(widget)){
                bar.addItem("paste",new Paste());
            }
            if(!isBase && !Util.isCtlLabel(widget)){
                bar.addItem("properties",new Props());
                if(widget instanceof HasWidgets){
                    bar.addItem("all properties",new AllProps());
                }
            }
            // On the base panel, "all properties" applies to its single child when that child
            // holds widgets.
            if(isBase && panel.getWidget()!=null && panel.getWidget() instanceof HasWidgets){
                bar.addItem("all properties",new AllProps());
            }
            bar.addItem("html",new ShowElement());
            if(!udStack.isEmpty()){
                bar.addItem("undo",new Undo());
            }
            if(!rdStack.isEmpty()){
                bar.addItem("redo",new Redo());
            }
            if(Util.isAddable(widget)){
                bar.addItem("import",new Import());
            }
        }else if(resizeMode!=null){
            bar.addItem("resizeModeOff",new ResizeModeOff());
        }else if(edit!=null){
            bar.addItem("ediOff",new EditOff());
        }
        return bar;
    }


    /**
     * Control labels are never editable, HTML widgets and labels always are, and a FlexTable is
     * editable only when the clicked cell holds text rather than a widget. The FlexTable case
     * reads the clicked cell from the current service, which must then be a WidgetServiceFT.
     */
    private boolean isEditable(Widget widget){
        if(Util.isCtlLabel(widget)){
            return false;
        }
        if((widget instanceof HasHTML) || (widget instanceof Label)){
            return true;
        }else if(widget instanceof FlexTable){
            FlexTable table=((FlexTable)widget);
            WidgetServiceFT wft=(WidgetServiceFT)service;
            return !Util.isWidget(table,wft.getClikedAddr()[0],wft.getClikedAddr()[1]);
        }else{
            return false;
        }
    }

    /**
     * The clone is taken on every call but pushed only when isCloneSame is false, meaning a change
     * was announced first. Example: with five entries, a sixth push makes the size 6, which is
     * above maxundo 5, so the oldest entry at index 0 is dropped.
     */
    public void checkPoint(){
        isInCheckPoint=true;
        WidgetService ws=WidgetServiceFactory.getService(panel);
        Widget cl=ws.getClone();
        if(!isCloneSame){
            // A new change makes the redo history invalid.
            rdStack.clear();
            udStack.push(cl);
            if(udStack.size()>maxundo){
                udStack.remove(0);
            }
        }
        cPMap1=cPMap2;
        cPMap2=new HashMap();
        isCloneSame=true;
        isInCheckPoint=false;
    }

    /**
     * Swaps w for a fresh clone in its parent and re-registers listeners over the whole design,
     * then returns the clone. If w's parent has no service, w is returned unchanged.
     */
    public Widget reset(Widget w){
        isInCheckPoint=true;
        WidgetService ws=WidgetServiceFactory.getService(w);
        Widget pw=ws.getParent();
        WidgetService pws=WidgetServiceFactory.getService(pw);
        if(pws!=null && ws!=null){
            Widget cl=ws.getClone();
            Util.resetToParent(w,pw,cl);
            importRec(panel);
            isInCheckPoint=false;
            return cl;
        }
        return w;
    }

    public class Add implements Command{
        private WidgetService addWs;
        public Add(WidgetService addWs){
            this.addWs=addWs;
        }
        public void execute(){
            // Set for the length of add, so services can see through getOnFlightCmd that an Add is
            // in progress.
            onFlightCmd=this;
            add(addWs);
            onFlightCmd=null;
        }
    }

    /**
     * Marks a change so checkPoint stores the state from before the add. The new instance gets its
     * initial style, is added through the selected widget's service, and its whole subtree is
     * registered for events. onAdd receives the selected widget, which is the parent.
     */
    protected void add(WidgetService addWs){
        isCloneSame=false;
        checkPoint();
        Widget w=addWs.getInstance();
        w=service.addWidget(addWs.setInitStyle(w));
        addWs.onAdd(widget);
        addListenerRec(w);
        pop.hide();
    }

    public class Remove implements Command{
        public void execute(){
            remove();
        }
    }

    /**
     * Stores a snapshot, then removes the selected widget through its parent's service and stops
     * routing its element's events here. If the parent has no service, nothing is removed, though
     * the snapshot is still taken.
     */
    protected void remove(){
        isCloneSame=false;
        checkPoint();
        Widget pw=WidgetServiceFactory.getService(widget).getParent();
        WidgetService ws=WidgetServiceFactory.getService(pw);
        if(ws!=null){
            ws.removeWidget(widget);
            widget.unsinkEvents(DOM.getEventsSunk(widget.getElement()));
            DOM.setEventListener(widget.getElement(),null);
            elements.remove(widget.getElement());
        }
        if(pop!=null)pop.hide();
    }

    protected DialogBox pdialog=null;

    public class Props implements Command{
        public void execute(){
            props();
        }
    }

    /**
     * Only one property dialog is kept; opening a new one hides the previous one.
     */
    protected void props(){
        if(pdialog!=null)pdialog.hide();
        pdialog=new PropDialog(widget,false);
        pdialog.show();
        pop.hide();
    }

    protected DialogBox apdialog=null;

    public class AllProps implements Command{
        public void execute(){
            allProps();
        }
    }

    /**
     * On the base panel the dialog targets the panel's child, and nothing opens when the panel is
     * empty.
     */
    protected void allProps(){
        if(apdialog!=null)apdialog.hide();
        Widget target;
        if(widget==panel){
            target=panel.getWidget();
            if(target==null){
                return;
            }
        }else{
            target=widget;
        }
        apdialog=new PropDialog(target,true);
        apdialog.show();
        pop.hide();
    }

    public class Copy implements Command{
        public void execute(){
            // isInCheckPoint is true while the clone is made, as in checkPoint.
            isInCheckPoint=true;
            copy=service.getClone();
            isInCheckPoint=false;
            pop.hide();
        }
    }

    public class Cut implements Command{
        public void execute(){
            cut();
        }
    }

    /**
     * The original widget, not a clone, becomes the clipboard, so paste later inserts clones of
     * it. checkPoint here does not mark a change, so it pushes a snapshot only if a change was
     * already pending.
     */
    protected void cut(){
        checkPoint();
        WidgetService pws= WidgetServiceFactory.getService(WidgetServiceFactory.getService(widget).getParent());
        pws.removeWidget(widget);
        copy=widget;
        pop.hide();
    }

    public class Paste implements Command{
        public void execute(){
            paste();
        }
    }

    /**
     * Each paste inserts a new clone of the clipboard, so the same content can be pasted many
     * times. Listeners are re-registered over the whole target subtree so they reach the new
     * elements.
     */
    protected void paste(){
        if(copy!=null){
            checkPoint();
            isInCheckPoint=true;
            WidgetService ws=WidgetServiceFactory.getService(copy);
            service.addWidget(ws.getClone());
           addListenerRec(this.widget);
            isInCheckPoint=false;
        }
        pop.hide();
    }

    public class ShowElement implements Command{
        public void execute(){
            DialogBox dialog=new DialogBox(true);
            TextArea ta=new TextArea();
            // Shows the element's markup with a line break after every '>' to make it readable.
            ta.setText(widget.getElement().toString().replaceAll(">",">\n"));
            ta.setWidth("300px");
            ta.setHeight("500px");
            dialog.setWidget(ta);
            dialog.show();
            pop.hide();
        }
    }

    /**
     * The current base panel goes onto the redo stack and is replaced in the dock by the newest
     * snapshot, which is then registered for events. It needs a non-empty undo stack, and the menu
     * offers it only then.
     */
    public class Undo implements Command {
        public void execute(){
            rdStack.push(panel);
            remove(DesignPanel.this.panel);
            panel=(SimplePanel)udStack.pop();
            add(DesignPanel.this.panel,DockPanel.CENTER);
            importRec(panel);
            pop.hide();
        }
    }

    /**
     * Mirror of Undo: the current base panel is pushed for undo and the newest redo snapshot takes
     * its place.
     */
    public class Redo implements Command {
        public void execute(){
            udStack.push(panel);
            remove(DesignPanel.this.panel);
            panel=(SimplePanel)rdStack.pop();
            add(DesignPanel.this.panel,DockPanel.CENTER);
            importRec(panel);
            pop.hide();
        }
    }

    /**
     * Unlike the toolbar import, this adds the parsed tree under the selected widget without
     * asking, keeps the current design and imports no style rules.
     */
    public class Import implements Command{
        public void execute(){
            srcBox =new DialogBox(false);
            ta=new TextArea();
            ta.setHeight("300px");
            ta.setWidth("300px");
            VerticalPanel vp=new VerticalPanel();
            srcBox.setWidget(vp);
            vp.add(ta);
            Button bt=new Button("import");
            bt.setStyleName("design-Button");
            bt.setWidth("80px");
            bt.addClickListener(new ClickListener(){
                public void onClick(Widget sender) {
                    Widget w=makeFromString(ta.getText());
                    service.addWidget(w);
                    importRec(w);
                    srcBox.hide();
                }
            });
            Button bt2=new Button("close");
            bt2.setStyleName("design-Button");
            bt2.setWidth("80px");
            bt2.addClickListener(new ClickListener(){
                public void onClick(Widget sender) {
                    srcBox.hide();
                }
            });
            HorizontalPanel hp_1=new HorizontalPanel();
            hp_1.add(bt);
            hp_1.add(bt2);
            vp.add(hp_1);

            srcBox.setTitle("import");
            srcBox.setStyleName("design-dialog");
            srcBox.show();
            ta.setFocus(true);
        }
    }

    public class ResizeMode implements Command{
        public void execute(){
            resizeMode();
        }
    }

    /**
     * Locks the parent's size before wrapping, takes a snapshot, then swaps the selected widget
     * for a resize wrapper and re-registers listeners across the design.
     */
    protected void resizeMode(){
        setSizeExParent(WidgetServiceFactory.getService(widget).getParent(),true);
        checkPoint();
        resizeMode=setResizeToParent(widget);
        importRec(panel);
        if(pop!=null)pop.hide();
    }

    public class ResizeModeOff implements Command{
        public void execute(){
            resizeModeOff();
        }
    }

    /**
     * Unwraps the widget and restores the parent, then clears the mode and re-registers listeners.
     */
    protected void resizeModeOff(){
        removeResize(resizeMode);
        resizeMode=null;
        importRec(panel);
        if(pop!=null)pop.hide();
    }

    /**
     * Takes a snapshot, marks the selected widget as being edited and puts a text area in its
     * place.
     */
    public class Edit implements Command{
        public void execute(){
            checkPoint();
            edit=widget;
            editMode(widget);
            importRec(panel);
            pop.hide();
        }
    }

    /**
     * Writes the text area's content back as HTML, plain text or FlexTable cell HTML, checked in
     * that order, then puts the original widget back. For a cell, setHTML itself replaces the text
     * area, so no swap is needed.
     */
    public class EditOff implements Command{
        public void execute(){
            if(edit instanceof HasHTML){
                HasHTML hh=(HasHTML)edit;
                hh.setHTML(editTa.getText());
                Util.resetToParent(editTa,WidgetServiceFactory.getService(editTa).getParent(),edit);
            }else if(edit instanceof HasText){
                HasText ht=(HasText)edit;
                ht.setText(editTa.getText());
                Util.resetToParent(editTa,WidgetServiceFactory.getService(editTa).getParent(),edit);
            }else if(edit instanceof FlexTable){
                FlexTable ft=(FlexTable)edit;
                ft.setHTML(editAddr[0],editAddr[1],editTa.getText());
            }
            edit=null;
            editTa=null;
            importRec(panel);
            pop.hide();
        }
    }

    /**
     * The text area takes the widget's size, or fills the cell for a FlexTable, and starts with
     * the current HTML or text. A FlexTable cell receives the text area directly and the method
     * returns early; any other widget is swapped for the text area in its parent.
     */
    private void editMode(Widget editW){
        editTa=new TextArea();
        if(editW instanceof FlexTable){
            editTa.setWidth("100%");
            editTa.setHeight("100%");
        }else{
            editTa.setWidth(Util.getWidth(editW));
            editTa.setHeight(Util.getHeight(editW));
        }
        if(editW instanceof HasHTML){
            HasHTML hh=(HasHTML)editW;
            editTa.setText(hh.getHTML());
        }else if(editW instanceof HasText){
            HasText ht=(HasText)editW;
            editTa.setText(ht.getText());
        }else if(editW instanceof FlexTable){
            FlexTable ft=(FlexTable)editW;
            WidgetServiceFT wft=(WidgetServiceFT)service;
            editAddr=wft.getClikedAddr();
            editTa.setText(ft.getText(editAddr[0],wft.getClikedAddr()[1]));
            ft.setWidget(editAddr[0],editAddr[1],editTa);
            return;
        }
        Util.resetToParent(editW,editW.getParent(),editTa);
    }

    /**
     * Copies the children into a list first, because re-adding them changes the collection being
     * walked. Each child is re-added in turn through the parent's service, with the target
     * replaced by its wrapper. The wrapper is built around the selected-widget field, which
     * resizeMode passes in as removeW.
     */
    protected RootWindowEx setResizeToParent(Widget removeW){
        Widget parent=WidgetServiceFactory.getService(removeW).getParent();
        WidgetService pws= WidgetServiceFactory.getService(parent);
        HasWidgets hw=(HasWidgets)parent;
        Iterator it=hw.iterator();
        List l=new ArrayList();
        while(it.hasNext()){
            l.add(it.next());
        }
        it=l.iterator();
        RootWindowEx ex=null;
        while(it.hasNext()){
            Widget iw=(Widget)it.next();
            pws.setTargetInfo(parent,iw);
            if(iw==removeW){
                ex=setResize(widget);
                pws.addWidget(ex);
            }else{
                pws.addWidget(iw);
            }
        }
        return ex;
    }

    /**
     * Nests the widget in a ResizableWindowEx inside a RootWindowEx and returns the outer one.
     */
    protected RootWindowEx setResize(Widget widget){
        RootWindowEx ro=new RootWindowEx();
        ResizableWindowEx re=new ResizableWindowEx(ro);
        re.setContent(widget);
        ro.add(re);
        return ro;
    }

    /**
     * A wrapper no longer attached anywhere just clears the mode. Otherwise the parent's size is
     * released and the wrapped widget takes the wrapper's place.
     */
    protected void removeResize(RootWindowEx widget){
        Widget parent=widget.getParent();
        if(parent==null){
            resizeMode=null;
            return;
        }
        setSizeExParent(parent,false);
        Util.resetToParent(widget,parent,widget.getBaseWidget());
    }

    /**
     * The base panel keeps its fixed size and is never touched. With lock true the current size
     * is saved and applied; with lock false the saved values are restored.
     */
    private void setSizeExParent(Widget widget,boolean lock){
        if(!(widget instanceof SimplePanel && BaseTitle.equals(widget.getTitle())) ){
            String value;
            if(lock){
                value=Util.getHeight(widget);
                setSizeEx(widget,"height",value,"auto",value,value);
                value=Util.getWidth(widget);
                setSizeEx(widget,"width",value,"auto",value,value);
            }else{
                setSizeEx(widget,"height","","",saveHeight,saveWidth);
                setSizeEx(widget,"width","","",saveHeight,saveWidth);
            }
        }
    }

    /**
     * The save value is stored only when the matching height or width argument is non-empty, and
     * the size is applied only when that argument is empty. Locking a parent 300px high stores
     * "300px" and leaves the parent alone, while locking one with no height sets "auto". On
     * unlock, an empty saveHeight clears the height, while a saved "300px" only clears saveHeight.
     */
    private void setSizeEx(Widget widget,String key,String save,String size,String height,String width){
        if("height".equals(key)){
            if("".equals(height)){
                widget.setHeight(size);
            }else{
                saveHeight=save;
            }
        }else if("width".equals(key)){
            if("".equals(width)){
                widget.setWidth(size);
            }else{
                saveWidth=save;
            }
        }
    }

    /**
     * Registers every widget in the subtree, with or without a service, following HasWidgets
     * children only.
     */
    protected void addListenerRec(Widget widget){
        addListener(widget);
        if(widget instanceof HasWidgets){
            HasWidgets hw=(HasWidgets)widget;
            for(Iterator it=hw.iterator(); it.hasNext(); ){
                Widget w=(Widget)it.next();
                addListenerRec(w);
            }
        }
    }

    /**
     * Collected source lines: declarations in fields and statements in code, joined fields first
     * by makeSource.
     */
    protected List fields=new ArrayList();
    protected List code=new ArrayList();
    /**
     * False until the first widget, the base panel, has been visited, so the base panel emits no
     * source of its own.
     */
    protected boolean flg;

    /**
     * Output is the fields list followed by the code list, one line each. code is appended into
     * fields, so both lists keep leftovers until the next call clears them.
     */
    public String makeSource(){
        fields.clear();
        code.clear();
        flg=false;
        makeSource(panel);
        StringBuffer sb=new StringBuffer();
        fields.addAll(code);
        for(Iterator it=fields.iterator();it.hasNext();){
            String s=(String)it.next();
            sb.append(s).append("\n");
        }
        return sb.toString();
    }

    /**
     * A service returns the lists to continue with, and these replace the fields. A widget without
     * a service ends the walk for its whole subtree.
     */
    protected void makeSource(Widget w){
        List[] lists={fields,code};
        WidgetService ws=WidgetServiceFactory.getService(w);
        if(ws==null){
            return;
        }
        if(flg){
            lists=ws.makeSource(lists,filedMap);
        }
        flg=true;
        fields=lists[0];
        code=lists[1];
        if(w instanceof HasWidgets){
            HasWidgets hw=(HasWidgets)w;
            for(Iterator it=hw.iterator();it.hasNext();){
                Widget w2=(Widget)it.next();
                makeSource(w2);
            }
        }
    }

    protected DialogBox srcBox;
    /**
     * Appended as a query to the stylesheet URL on each reload, so every request uses a new URL.
     */
    private int cnt=0;
    protected TextArea ta;
    public static final String objNameKey="objNameKey";

    /**
     * Dispatches the toolbar buttons by comparing the sender with each button.
     */
    public void onClick(Widget sender) {
        if(sender==srcBtn){
            srcBox =new DialogBox(false);
            ta=new TextArea();
            ta.setHeight("300px");
            ta.setWidth("300px");
            // Source, a "//css" marker line and then the style rules: the same layout that import
            // and open file split on.
            ta.setText(makeSource()+"\n"+"//css"+"\n"+styleRules);
            VerticalPanel vp=new VerticalPanel();
            srcBox.setWidget(vp);
            vp.add(ta);
            Button bt=new Button("close");
            bt.setStyleName("design-Button");
            bt.setWidth("80px");
            bt.addClickListener(new ClickListener(){
                public void onClick(Widget sender) {
                    srcBox.hide();
                }
            });
            vp.add(bt);

            srcBox.setTitle("source code");
            srcBox.setText("source code");
            srcBox.setStyleName("design-dialog");
            srcBox.show();
            ta.setFocus(true);
            ta.selectAll();
        }else if(sender==rldBtn){
            if(cssElm!=null)removeCss(cssElm);
            // For a URL "s.css" the first reload links "s.css?0" and the next "s.css?1".
            cssElm=addCss(cssBox.getText()+"?"+cnt);
            cnt++;
            // Stores the box's URL in the session under "cssElm", which init reads back.
            accessSessionCss("setAttribute");
            makeStylenames();
        }else if(sender==impBtn){
            srcBox =new DialogBox(false);
            ta=new TextArea();
            ta.setHeight("300px");
            ta.setWidth("300px");
            VerticalPanel vp=new VerticalPanel();
            srcBox.setWidget(vp);
            vp.add(ta);
            Button bt=new Button("import");
            bt.setStyleName("design-Button");
            bt.setWidth("80px");
            bt.addClickListener(new ClickListener(){

                public void onClick(Widget sender) {
                    if(Window.confirm(wmsg)){
                        Widget w=makeFromString(ta.getText());
                        importWidget(w);
                        // Style rules are imported only when "//css" splits the text into exactly
                        // two parts; with none or several markers, the current rules stay. The
                        // part after the marker keeps its leading newline until importCss trims
                        // it.
                        if(ta.getText().split("//css").length==2){
                            importCss(ta.getText().split("//css")[1]);
                        }
                        srcBox.hide();
                    }
                }
            });
            Button bt2=new Button("close");
            bt2.setStyleName("design-Button");
            bt2.setWidth("80px");
            bt2.addClickListener(new ClickListener(){
                public void onClick(Widget sender) {
                    srcBox.hide();
                }
            });
            HorizontalPanel hp_1=new HorizontalPanel();
            hp_1.add(bt);
            hp_1.add(bt2);
            vp.add(hp_1);

            srcBox.setTitle("import");
            srcBox.setText("import");
            srcBox.setStyleName("design-dialog");
            srcBox.show();
            ta.setFocus(true);
        }else if(sender==cssBtn){
            // The style dialog opens with the current rules, and each add replaces all of them.
            srcBox =new DialogBox(false,false);
            ta=new TextArea();
            ta.setHeight("300px");
            ta.setWidth("300px");
            VerticalPanel vp=new VerticalPanel();
            srcBox.setWidget(vp);
            vp.add(ta);
            Button bt=new Button("add style");
            bt.setStyleName("design-Button");
            bt.setWidth("80px");
            ta.setText(styleRules);
            bt.addClickListener(new ClickListener(){
                public void onClick(Widget sender) {
                    importCss(ta.getText());
                }
            });
            Button bt2=new Button("close");
            bt2.setStyleName("design-Button");
            bt2.setWidth("80px");
            bt2.addClickListener(new ClickListener(){
                public void onClick(Widget sender) {
                    srcBox.hide();
                }
            });
            HorizontalPanel hp_1=new HorizontalPanel();
            hp_1.add(bt);
            hp_1.add(bt2);
            vp.add(hp_1);
            srcBox.setTitle("add style");
            srcBox.setText("add style");
            srcBox.setStyleName("design-dialog");
            srcBox.show();
            ta.setFocus(true);
        }else if(sender==opnBtn){
            FileServicePanel fileServicePanel=new FileServicePanel();
            // Places the dialog 250 pixels left of and 50 pixels above the button.
            int left=opnBtn.getAbsoluteLeft()-250;
            int top=opnBtn.getAbsoluteTop()-50;
            fileServicePanel.button.setText(((Button)sender).getText());
            fileServicePanel.setPopupPosition(left,top);
            fileServicePanel.show();
        }else if(sender==savBtn){
            saveDesign();
        }else if(sender==clrBtn){
            // Clearing removes the base panel's child through Remove, so a snapshot is stored
            // first and the clear can be undone.
            if(panel.getWidget() !=null){
                widget=panel.getWidget();
                new Remove().execute();
            }
        }
    }

    /**
     * Upload dialog for a design file. The form posts the file to the server, and when the post
     * completes, the design text is fetched from the session and replaces the current design.
     */
    public class FileServicePanel extends DialogBox implements FormHandler{
        private FormPanel formPanel=new FormPanel();
        private VerticalPanel verticalPanel=new VerticalPanel();
        private FileUpload fileUpload=new FileUpload();
        private Button button=new Button();
        FileServicePanel(){
            super(true);
            verticalPanel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
            verticalPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
            verticalPanel.setSize("450","80");
            fileUpload.setWidth("400");
            fileUpload.setName("uploadFile");
            verticalPanel.add(fileUpload);
            button.addClickListener(new ClickListener(){
                public void onClick(Widget sender){
                    // Submits only when a file is chosen and the user accepts losing the current
                    // design.
                    if(!"".equals(fileUpload.getFilename()) && Window.confirm(wmsg)){
                        formPanel.setAction(Util.getServerContextURL()+"openFile");
                        formPanel.setMethod("post");
                        // A file upload needs a POST with multipart encoding.
                        formPanel.setEncoding("multipart/form-data");
                        formPanel.submit();
                    }
                }
            });
            button.setStyleName("design-Button");
            verticalPanel.add(button);
            formPanel.add(verticalPanel);
            formPanel.addFormHandler(this);
            setWidget(formPanel);
            setTitle("open file");
            setText("open file");
            setStyleName("design-dialog");
        }
        public void onSubmit(FormSubmitEvent event){
        }
        /**
         * The upload response is not read; the design comes from the session attribute
         * "filesource" instead.
         */
        public void onSubmitComplete(FormSubmitCompleteEvent event){
            SessionServiceAsync proxy=(SessionServiceAsync)GWT.create(SessionService.class);
            ServiceDefTarget entrypoint=(ServiceDefTarget)proxy;
            String entryURL=GWT.getModuleBaseURL();
            entrypoint.setServiceEntryPoint(entryURL+"getAttribute");
            AsyncCallback callback=new AsyncCallback(){
                public void onFailure(Throwable caught){
                    Window.alert(caught.toString());
                }
                public void onSuccess(Object result){
                    Widget w=makeFromString(result.toString());
                    importWidget(w);
                    if(result.toString().split("//css").length==2){
                        importCss(result.toString().split("//css")[1]);
                    }
                    hide();
                }
            };
            proxy.getAttribute("filesource",callback);
        }
    }

    /**
     * Stores the source with its style section in the session under "designsource". Only after
     * that succeeds does it load the server's getFile URL in a hidden frame added to this panel's
     * parent, so that request comes after the text is stored.
     */
    private void saveDesign(){
        SessionServiceAsync proxy=(SessionServiceAsync)GWT.create(SessionService.class);
        ServiceDefTarget entrypoint=(ServiceDefTarget)proxy;
        String entryURL=GWT.getModuleBaseURL();
        entrypoint.setServiceEntryPoint(entryURL+"setAttribute");
        AsyncCallback callback=new AsyncCallback(){
            public void onFailure(Throwable caught){
                Window.alert(caught.toString());
            }
            public void onSuccess(Object result){
                Frame frame=new Frame(Util.getServerContextURL()+"getFile");
                frame.setVisible(false);
                ( (Panel)getInstance().getParent()).add(frame);
            }
        };
        proxy.setAttribute("designsource",makeSource()+"\n"+"//css"+"\n"+styleRules,callback);
    }

    public Widget getCopy(){
        return copy;
    }

    /**
     * Appends a stylesheet link for the URL to the root panel's element and returns it, so it can
     * be removed later.
     */
    public Element addCss(String url){
        Element e=DOM.createElement("link");
        DOM.setElementAttribute(e,"rel","stylesheet");
        DOM.setElementAttribute(e,"href",url);
        DOM.setElementAttribute(e,"type","text/css");
        DOM.appendChild(RootPanel.get().getElement(),e);
        return e;
    }

    private void removeCss(Element element){
        DOM.removeChild(DOM.getParent(element),element);
    }

    public Command getOnFlightCmd(){
        return onFlightCmd;
    }

    public PopupPanel getPop(){
        return pop;
    }

    public boolean isInCheckPoint(){
        return isInCheckPoint;
    }

    /**
     * Asks each service in turn to build a widget from the constructor text. The first non-null
     * result wins, so the list's order decides.
     */
    protected Widget instanceByString(String constracter,List serviceList,Map map){
        for(Iterator it=serviceList.iterator();it.hasNext();){
            WidgetService ws=(WidgetService)it.next();
            Widget inst=ws.getInstance(constracter,map);
            if(inst !=null){
                return inst;
            }
        }
        return null;
    }

    /**
     * Rebuilds a widget tree by reading generated source text line by line, the inverse of
     * makeSource. Lines are split on newlines after tabs, carriage returns and
     * string-continuation joins ("+ newline ") are removed. Returns the first widget created, or
     * null if no line yields a widget.
     */
    protected Widget makeFromString(String s){
        isInCheckPoint=true;
        List serviceList=WidgetServiceFactory.makeServiceList(null,null);
        // Joining split string literals first lets a literal spread over several lines parse as
        // one line.
        s=s.replaceAll("\t","").replaceAll("\r","").replaceAll("\"\\+\n\"","");
        List l=Util.devideStr(s,'\n');
        Iterator it=l.iterator();
        Widget base=null;
        Map map=new HashMap();
        Map subMethodMap=new HashMap();
        while(it.hasNext()){
            String row=(String)it.next();
            row=row.trim().replaceAll("\t","").replaceAll("\r","");
            // A line creates a widget when it contains " new " or ".make". The constructor text
            // starts five characters past that index, which skips either token.
            int newix=row.indexOf(" new ");
            if(newix==-1){
                newix=row.indexOf(".make");
            }
            int eqix=row.indexOf('=');
            // An '=' after the first '(' lies inside the arguments (e.g. an HTML attribute in a
            // string), so the line is a call, not an assignment.
            if(row.indexOf('(')!=-1 && eqix>row.indexOf('(')){
                eqix=-1;
            }
            int prix=row.indexOf('.');
            // "sp_1 = new SimplePanel();" registers the name sp_1 with the constructor text
            // "SimplePanel();". The name ends one character before '=', so a single space before
            // '=' is expected. The first widget created becomes the result.
            if(newix !=-1 && eqix !=-1){
                Widget w=instanceByString(row.substring(newix+5),serviceList,map);
                if(w !=null){
                    String obj=row.substring(0,eqix-1).trim();
                    map.put(obj,w);
                    if(base==null){
                        base=w;
                    }
                }
            }
            // An assignment from a known name records an alias: "x = sp_1.getWidget();" maps x to
            // sp_1's widget and remembers "getWidget" for x.
            if(newix==-1 && eqix !=-1){
                String key=row.substring(eqix+1).trim();
                // A right-hand side without '.' (a literal or null) aliases nothing.
                if(key.indexOf('.') !=-1){
                    key=key.substring(0,key.indexOf('.'));
                }
                Widget w=(Widget)map.get(key);
                if(w !=null){
                    String obj=row.substring(0,eqix-1).trim();
                    map.put(obj,w);
                    String subMethd=row.substring(row.indexOf('.')+1).replaceAll("\\(.*","").replaceAll(";","").replaceAll("\r","");
                    subMethodMap.put(obj,subMethd);
                }
            }else if(prix !=-1){
                String obj=row.substring(0,prix).trim();
                Widget w=(Widget)map.get(obj);
                String mt=row.substring(prix+1);
                String sub=(String)subMethodMap.get(obj);
                if(sub !=null){
                    int pi=mt.indexOf('(');
                    mt=mt.substring(0,pi)+sub+mt.substring(pi);
                }
                WidgetService ws=WidgetServiceFactory.getService(w);
                if(ws !=null){
                    ws.execByString(mt,map);
                }
            }
        }
        isInCheckPoint=false;
        return base;
    }

    public Map getWidetCnts(){
        return widetCnts;
    }

    /**
     * Points the RPC proxy at the module base URL plus the method name. It then either reads
     * "cssElm" into the style URL box, skipping an empty value, or stores the box's text. Failures
     * are ignored.
     */
    private void accessSessionCss(String methodName){
        SessionServiceAsync proxy=(SessionServiceAsync)GWT.create(SessionService.class);
        ServiceDefTarget entrypoint=(ServiceDefTarget)proxy;
        String entryURL=GWT.getModuleBaseURL();
        entrypoint.setServiceEntryPoint(entryURL+methodName);
        if("getAttribute".equals(methodName)){
            AsyncCallback callback=new AsyncCallback(){
                public void onFailure(Throwable caught){
                }
                public void onSuccess(Object result){
                    if(!"".equals(result.toString())){
                        cssBox.setText(result.toString());
                    }
                }
            };
            proxy.getAttribute("cssElm",callback);
        }else if("setAttribute".equals(methodName)){
            AsyncCallback callback=new AsyncCallback(){
                public void onFailure(Throwable caught){
                }
                public void onSuccess(Object result){
                }
            };
            proxy.setAttribute("cssElm",cssBox.getText(),callback);
        }
    }

    public List getStyleNames(){
        return styleNames;
    }

    /**
     * True only when neither resize mode nor edit mode is on.
     */
    public boolean isAddable(){
        if(resizeMode==null && edit==null){
            return true;
        }
        return false;
    }

    /**
     * Installs a document-wide contextmenu handler that sets each event's returnValue to false.
     */
    private static native void disableContextMenu()/*-{
        $doc.oncontextmenu=function(e){e=e||window.event;e.returnValue=false;};
    }-*/;

    public Map getPropMap(){
        return propMap;
    }

    public boolean isCloneSame(){
        return isCloneSame;
    }

    public void setCloneSame(boolean isCloneSame){
        this.isCloneSame=isCloneSame;
    }

    public Map getCPMap1(){
        return cPMap1;
    }

    public Map getCPMap2(){
        return cPMap2;
    }

    /**
     * Injects the rules through a shared hidden div; each call replaces the previous rules instead
     * of adding to them. The leading hidden element is there so the style tag is part of the
     * inserted HTML, then style names are re-read. The rules are kept trimmed, so generate's
     * "//css" part reads back unchanged.
     */
    private void importCss(String cssStr){
        if(div==null){
            div=DOM.createElement("div");
        }
        DOM.setInnerHTML(div,"<div style='display:none'>*</div>"+"<style>"+cssStr+"</style>");
        // Appending an already attached div moves it rather than copying it, so the page holds a
        // single such div.
        DOM.appendChild(RootPanel.get().getElement(),div);
        makeStylenames();
        styleRules=cssStr.trim();
    }

    /**
     * Lets a subclass install itself as the instance that getInstance returns.
     */
    protected static void setDesignPanel(DesignPanel designPanel){
        DesignPanel.designPanel=designPanel;
    }

    public SimplePanel getBasePanel(){
        return panel;
    }

    public Widget getWidget(){
        return widget;
    }

    public void setWidget(Widget widget){
        this.widget=widget;
    }
}
