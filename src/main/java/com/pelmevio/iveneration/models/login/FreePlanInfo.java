/*
 * Holds the terms of one plan as plain fields: an id and names in three language variants, counts
 * for ancestors, family admins, basic users and generations, storage, price, duration and an
 * Android product id, followed by a set of int feature switches. Every field is package-private,
 * and its getter and setter pass the value through unchecked. No field carries an annotation.
 */
package com.pelmevio.iveneration.models.login;

public class FreePlanInfo {
    /**
     * Package-private fields can be read or set directly by other classes in this package,
     * bypassing the accessors.
     */
    String id;
    String nameEn,  nameTw, nameCn;
    /**
     * Primitive counts default to 0 when never set, so a 0 limit and an unset one look the same.
     */
    int numberOfAncestor, numberOfFamilyAdmin, numberOfBasicUser, numberOfGeneration;
    /**
     * Storage is kept as text; nothing here parses it into a number or unit.
     */
    String storage;
    /**
     * Price is a whole int with no currency or scale stored alongside it, so a value of 30 is
     * passed through as 30.
     */
    int price;
    /**
     * Duration is a String, unlike the int counts, so callers must parse it before doing
     * arithmetic, and a non-numeric value would only fail there.
     */
    String durationMonth;
    /**
     * Only an Android product id is held, and its accessors keep the underscore from the field
     * name.
     */
    String productId_Android;

    /**
     * Feature switches are ints rather than booleans, so callers test the number themselves. Each
     * defaults to 0 when unset, and any other value is stored as given.
     */
    int hasFamilyTree;
    int hasMemorialPage;
    int hasPhotoPage;
    int hasAudioPage;
    int hasVideoPage;
    int hasCollectionPage;
    int hasLastWord;
    int hasMessageBoard;
    int hasWorship;
    int hasWorshipEvent;
    int hasAncestorHall;
    int hasCustomOblation;
    int hasScripture;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getNameTw() {
        return nameTw;
    }

    public void setNameTw(String nameTw) {
        this.nameTw = nameTw;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public int getNumberOfAncestor() {
        return numberOfAncestor;
    }

    public void setNumberOfAncestor(int numberOfAncestor) {
        this.numberOfAncestor = numberOfAncestor;
    }

    public int getNumberOfFamilyAdmin() {
        return numberOfFamilyAdmin;
    }

    public void setNumberOfFamilyAdmin(int numberOfFamilyAdmin) {
        this.numberOfFamilyAdmin = numberOfFamilyAdmin;
    }

    public int getNumberOfBasicUser() {
        return numberOfBasicUser;
    }

    public void setNumberOfBasicUser(int numberOfBasicUser) {
        this.numberOfBasicUser = numberOfBasicUser;
    }

    public int getNumberOfGeneration() {
        return numberOfGeneration;
    }

    public void setNumberOfGeneration(int numberOfGeneration) {
        this.numberOfGeneration = numberOfGeneration;
    }

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public int getPrice() {
        return price;
    }

    /**
     * No range check is made, so zero or negative prices are stored unchanged.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductId_Android() {
        return productId_Android;
    }

    public void setProductId_Android(String productId_Android) {
        this.productId_Android = productId_Android;
    }

    public int getHasFamilyTree() {
        return hasFamilyTree;
    }

    public void setHasFamilyTree(int hasFamilyTree) {
        this.hasFamilyTree = hasFamilyTree;
    }

    public int getHasMemorialPage() {
        return hasMemorialPage;
    }

    public void setHasMemorialPage(int hasMemorialPage) {
        this.hasMemorialPage = hasMemorialPage;
    }

    public int getHasPhotoPage() {
        return hasPhotoPage;
    }

    public void setHasPhotoPage(int hasPhotoPage) {
        this.hasPhotoPage = hasPhotoPage;
    }

    public int getHasAudioPage() {
        return hasAudioPage;
    }

    public void setHasAudioPage(int hasAudioPage) {
        this.hasAudioPage = hasAudioPage;
    }

    public int getHasVideoPage() {
        return hasVideoPage;
    }

    public void setHasVideoPage(int hasVideoPage) {
        this.hasVideoPage = hasVideoPage;
    }

    public int getHasCollectionPage() {
        return hasCollectionPage;
    }

    public void setHasCollectionPage(int hasCollectionPage) {
        this.hasCollectionPage = hasCollectionPage;
    }

    public int getHasLastWord() {
        return hasLastWord;
    }

    public void setHasLastWord(int hasLastWord) {
        this.hasLastWord = hasLastWord;
    }

    public int getHasMessageBoard() {
        return hasMessageBoard;
    }

    public void setHasMessageBoard(int hasMessageBoard) {
        this.hasMessageBoard = hasMessageBoard;
    }

    public int getHasWorship() {
        return hasWorship;
    }

    public void setHasWorship(int hasWorship) {
        this.hasWorship = hasWorship;
    }

    public int getHasWorshipEvent() {
        return hasWorshipEvent;
    }

    public void setHasWorshipEvent(int hasWorshipEvent) {
        this.hasWorshipEvent = hasWorshipEvent;
    }

    public int getHasAncestorHall() {
        return hasAncestorHall;
    }

    public void setHasAncestorHall(int hasAncestorHall) {
        this.hasAncestorHall = hasAncestorHall;
    }

    public int getHasCustomOblation() {
        return hasCustomOblation;
    }

    public void setHasCustomOblation(int hasCustomOblation) {
        this.hasCustomOblation = hasCustomOblation;
    }

    public int getHasScripture() {
        return hasScripture;
    }

    public void setHasScripture(int hasScripture) {
        this.hasScripture = hasScripture;
    }

    /**
     * Returns the raw string, or null when it was never set; no conversion to a month count
     * happens here.
     */
    public String getDurationMonth() {
        return durationMonth;
    }

    public void setDurationMonth(String durationMonth) {
        this.durationMonth = durationMonth;
    }
}
