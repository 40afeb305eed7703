/*
 * Holds the parsed definition of one inventory tree branch: names and resource bundles, child
 * branch names, operations, images, display fields, search lookups, conditions and fonts. Most
 * fields are fixed at construction, and a few can be replaced through setters. Subclasses supply
 * clone, and the clone* helpers give them new arrays whose elements are each cloned, so a copy
 * shares no element objects with this branch. Display text comes from getLocalizedName and
 * getLocalizedDefname, which search the branch's own bundle names first and then the inherited
 * parentBundles, using the default locale.
 */
package com.hp.ov.activator.treedeployer.inventory.inventorytree.definition;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Definition of a tree branch. equals and hashCode use the name only.
 */
public abstract class Branch implements InventoryConstants {

    private static final long serialVersionUID = -5153060259704729L;

    /**
     * Bundle names inherited from ancestor branches, searched last during localization; may be
     * null.
     */
    private List<String> parentBundles;

    /**
     * bundle where name is located
     */
    private final String bundle;
    /**
     * Must be non-null, since equals and hashCode call methods on it; it is also the default for
     * type and defName and the key looked up in bundles.
     */
    private final String name;
    private final String bundleName;
    private final String definedSearch;

    private final Boolean advancedSearch;

    private final Boolean expandOnLoad;

    private final String branchType;
    private final String defName;
    private final String bundleDefname;
    private final String description;
    /**
     * Names of child branches, not branch objects; hasChildren treats null and empty alike.
     */
    private final String[] children;
    private Operation[] operations;
    private final Operation[] defoperations;
    private Image[] images;
    private final Image reservedImage;
    private String className;
    private ShowField[] showFields;
    private boolean pooleable;
    private int level;
    /**
     * Null or a value of zero or less means no scrolling.
     */
    private final Integer scroll;
    private final FindBy[] findBy ;
    private ParentFindBy parentfindBy;
    private String type;
    private final Condition[] conditions;
    private final Font[] fonts;

    public Branch(List<String> parentBundles, String bundle, String name, String bundleName, String definedSearch, Boolean advancedSearch, Boolean expandOnLoad, String defName, String bundleDefname, String branchType, String description,
            String[] children, Operation[] operations, Operation[] defoperations, Image[] images, Image reservedImage, String className, ShowField[] showFields,
            int level, Integer scroll, FindBy[] findBy, String type, boolean pooleable,Condition[] conditions,Font[] fonts, ParentFindBy parentfindBy) {

        this.bundle = bundle;
        this.name = name;

        this.bundleName = bundleName;

        this.definedSearch = definedSearch;

        this.advancedSearch = advancedSearch;
        
        this.expandOnLoad = expandOnLoad;

        this.branchType = branchType;
        this.defName = defName;
        this.bundleDefname = bundleDefname;
        this.description = description;
        this.children = children;
        this.operations = operations;
        this.defoperations = defoperations;
        this.images = images;
        this.reservedImage = reservedImage;
        this.className = className;
        this.showFields = showFields;
        this.level = level;
        this.scroll = scroll;
        this.findBy = findBy ;
        this.parentfindBy = parentfindBy ;
        this.pooleable = pooleable;
        // When no type is given the branch name is used, so getType returns the name unless
        // setType changes it.
        this.type = (type != null ? type : name);
        this.conditions = conditions;
        this.fonts = fonts;

        this.parentBundles = parentBundles;
    }

    public String getBranchName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    public String getBundleName() {
        return this.bundleName;
    }

    public String getBundle() {
        return this.bundle;
    }

    public String getBundleDefName() {
        return this.bundleDefname;
    }

    public List<String> getParentBundles() {
        return this.parentBundles;
    }

    /**
     * Returns a new list that callers can change without touching this branch; null stays null.
     */
    public List<String> cloneParentBundles() {

        ArrayList<String>bundles=null;
        if (this.parentBundles != null) {
            bundles = new ArrayList<String>(this.parentBundles);
        }

        return bundles;
    }

    public String getDefName() {
        // Falls back to the branch name when no defined name was configured.
        return this.defName == null ? this.name : this.defName;
    }

    public ParentFindBy getParentFindByMethod() {
        return parentfindBy;
    }

    public void setParentFindByMethod(ParentFindBy parentfindByNew) {
        this.parentfindBy=parentfindByNew;
    }

    public boolean hasChildren() {
        return this.children != null && this.children.length > 0;
    }

    public String[] getChildren() {
        return this.children;
    }

    public Operation[] getOperations(){
        return this.operations;
    }

    /**
     * Builds a new array and clones each Operation into it, so edits to the copies leave this
     * branch unchanged; a null array yields null. The other clone* methods follow the same
     * pattern.
     */
    public Operation[] cloneOperations() {

        Operation[] operations = null;

        if (this.operations != null) {
            operations = new Operation[this.operations.length];

            for(int op = 0 ; op < this.operations.length ; op++){
                operations[op] = this.operations[op].clone();
            }
        }
        return operations;
    }

    public void setOperations(Operation[] operations) {
        this.operations = operations;
    }

    public Operation[] getDefOperations(){
        return this.defoperations;
    }

    public Operation[] cloneDefOperations() {

        Operation[] operations = null;

        if (this.defoperations != null) {
            operations = new Operation[this.defoperations.length];

            for(int op = 0 ; op < this.defoperations.length ; op++){
                operations[op] = this.defoperations[op].clone();
            }
        }
        return operations;
    }

    public FindBy[] getFindByMethods(){
        return findBy;
    }

    public FindBy[] cloneFindByMethods() {

        FindBy[] bys = null;

        if (this.findBy != null) {
            bys = new FindBy[this.findBy.length];

            for (int fby = 0 ; fby < this.findBy.length ; fby++){
                bys[fby] = this.findBy[fby].clone();
            }
        }
        return bys;
    }

    public String getDefinedSearch() {
        return this.definedSearch;
    }

    public Boolean getAdvancedSearch() {
        return this.advancedSearch;
    }

    public Condition[] getConditions(){
        return conditions;
    }

    public Condition[] cloneConditions() {

        Condition[] conditions = null;

        if (this.conditions != null) {
            conditions = new Condition[this.conditions.length];

            for (int i = 0 ; i < this.conditions.length ; i++){
                conditions[i] = this.conditions[i].clone();
            }
        }
        return conditions;
    }

    public String getType() {
        return type;
    }

    public void setType(String newType) {
        this.type=newType;
    }

    public String getBranchType() {
        return branchType;
    }

    public Image[] getImages(){
        return this.images;
    }

    public Image[] cloneImages() {

        Image[] images = null;

        if (this.images != null) {
            images = new Image[this.images.length];

            for(int img = 0 ; img < this.images.length ; img++){
                images[img] = this.images[img].clone();
            }
        }
        return images;
    }
    public void setImages(Image[] images) {
        this.images = images;
    }

    public Image getReservedImage(){
        return this.reservedImage;
    }

    /**
     * A branch counts as static exactly when it has no class name, so setClassName can switch it
     * between static and dynamic.
     */
    public boolean isStatic() {
        return this.className == null;
    }

    public String getClassName() {
        return this.className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public Font[] getFonts() {
        return fonts;
    }

    public Font[] cloneFonts() {

        Font[] fonts = null;
        if (this.fonts != null) {
            fonts = new Font[this.fonts.length];

            for (int fnt = 0 ; fnt < this.fonts.length ; fnt++) {
                fonts[fnt] = this.fonts[fnt].clone();
            }
        }

        return fonts;
    }

    public ShowField[] getShowFields(){
        return this.showFields;
    }

    public ShowField[] cloneShowFields() {
        ShowField[] showFields = null;
        if (this.showFields != null) {
            showFields = new ShowField[this.showFields.length];
            for(int p=0;p<this.showFields.length;p++){
                showFields[p] = this.showFields[p].clone();
            }
        }
        return showFields;
    }

    public void setShowFields(ShowField[] showFields){
        this.showFields = showFields;
    }

    public boolean hasScroll() {
        // For example, scroll 0 gives false here and getScroll returns 0, the same as a null
        // scroll.
        return this.scroll != null && this.scroll.intValue() > 0;
    }

    public int getScroll() {
        return this.scroll != null ? this.scroll.intValue() : 0;
    }

    public boolean getPooleable(){
        return this.pooleable;
    }

    public void setPooleable(boolean pooleable){
        this.pooleable = pooleable;
    }

    public int getLevel(){
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Get localized name
     * @return localized name
     */
    public String getLocalizedName() {

        String localizedName = null;

        if (this.name != null) {
            // Search order is bundleName, then bundle, then each parent bundle in list order; null
            // entries are skipped.
            List<String> bundles = new ArrayList<String>();

            if (this.bundleName!=null) {
                bundles.add(this.bundleName);
            }

            if (this.bundle != null) {
                bundles.add(this.bundle);
            }

            if (this.parentBundles != null) {
                bundles.addAll(this.parentBundles);
            }

            // The first bundle that contains the name as a key wins. For example, if bundleName
            // lacks the key and bundle has it, bundle's text is returned and the parent bundles
            // are never opened.
            for (String bundle : bundles) {
                try {
                    ResourceBundle resource = ResourceBundle.getBundle(bundle, Locale.getDefault());
                    if (resource.containsKey(this.name)){
                        localizedName =  resource.getString(this.name);
                        break;
                    }
                } catch (MissingResourceException mre) {
                    System.out.println(mre.getMessage());
                    localizedName = null;
                }
            }
        }
        // With no match in any bundle, the raw name is returned.
        return localizedName!= null ? localizedName : this.name;
    }

    /**
     * Get localized name for defined-name
     * @return localized defined-name
     */
    public String getLocalizedDefname() {

        String localizedDefname = null;

        if (defName != null) {

            List<String> bundles = new ArrayList<String>();

            // The lookup uses the same order as getLocalizedName, but starts from bundleDefname
            // and uses defName as the key.
            if (this.bundleDefname!=null) {
                bundles.add(this.bundleDefname);
            }

            if (this.bundle != null) {
                bundles.add(this.bundle);
            }

            if (this.parentBundles != null) {
                bundles.addAll(this.parentBundles);
            }


            for (String bundle : bundles){
                ResourceBundle resource = ResourceBundle.getBundle(bundle, Locale.getDefault());
                if (resource.containsKey(this.defName)){
                    localizedDefname =  resource.getString(this.defName);
                    break;
                }
            }
        }
        // Unlike getDefName, this returns null when no defined name was configured, because the
        // name is not used as a fallback.
        return (localizedDefname== null) ? this.defName : localizedDefname;
    }

    /**
     * Get expand on load attribute
     * @return true if node should be expanded on load,
     * false otherwise
     */
    public Boolean getExpandOnLoad() {
        return this.expandOnLoad;
    }
    
    @Override
    public boolean equals(Object o) {
        if(o instanceof Branch) {
            return ((Branch)o).name.equals(this.name);
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return this.name;
    }

    @Override
    public int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public abstract Branch clone();

}
