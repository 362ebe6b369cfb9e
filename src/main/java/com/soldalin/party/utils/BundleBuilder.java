/*
 * Collects typed key–value entries into one Android Bundle. Entries come either from chained put
 * calls on a builder made by create or an of-factory, or in one step from a list of PageParams.
 * For PageParams, the dataType string picks the Bundle type, and the data string holds the value
 * as plain text or JSON. Each put writes straight into the single Bundle the builder owns and
 * returns the same builder, so calls chain. getBundle hands out that same Bundle object.
 */
package com.soldalin.party.utils;

import android.os.Bundle;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldalin.party.model.PageParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BundleBuilder {
    /**
     * Created once in the constructor and never reassigned, so every put and getBundle work on
     * this one object.
     */
    private Bundle bundle;

    private BundleBuilder(){
        bundle = new Bundle();
    }

    /**
     * Entries are handled in list order, so a later entry with the same key overwrites an earlier
     * one. An entry whose conversion throws is printed and skipped, and the rest still go in. A
     * dataType that matches no branch adds nothing, and an empty list yields an empty Bundle.
     */
    public static Bundle fromPageParams(List<PageParams> params){
        BundleBuilder builder = new BundleBuilder();
        for (PageParams p:params){
            try {
                // dataType is compared as an exact string: "String" matches but "string" does not.
                // A null dataType throws here, and the catch skips that entry.
                if(p.dataType.equals("String")){
                    builder.putString(p.key,p.data);
                }else if(p.dataType.equals("String[]")){
                    // data must be a JSON array of strings; for example, ["a","b"] becomes a
                    // two-element String[] {"a","b"} stored under p.key.
                    ArrayList<String> arr = new Gson().fromJson(p.data,new TypeToken<List<String>>(){}.getType());
                    String[] realArr = new String[arr.size()];
                    for (int i=0;i<arr.size();i++){
                        realArr[i] = arr.get(i);
                    }
                    builder.putStringArray(p.key,realArr);
                }else if(p.dataType.equals("ArrayList<String>")){
                    ArrayList<String> arr = new Gson().fromJson(p.data,new TypeToken<List<String>>(){}.getType());
                    builder.putStringList(p.key,arr);
                }else if(p.dataType.equals("boolean")){
                    // Boolean.valueOf gives true only for "true" in any letter case; any other
                    // text, null included, stores false.
                    builder.putBoolean(p.key,Boolean.valueOf(p.data));
                }else if(p.dataType.equals("int")){
                    // Text that is not a number, such as "abc", throws NumberFormatException,
                    // which the catch prints, so the key is left out of the Bundle.
                    builder.putInt(p.key,Integer.valueOf(p.data));
                }else if(p.dataType.equals("long")){
                    builder.putLong(p.key,Long.valueOf(p.data));
                }else if(p.dataType.equals("ArrayList<? extends Parcelable>")){
                    ArrayList<? extends Parcelable> arr = new Gson().fromJson(p.data,new TypeToken<ArrayList<? extends Parcelable>>(){}.getType());
                    builder.putParcelableList(p.key,arr);
                }else if (p.isParcelable()) {
                    Parcelable obj = (Parcelable) new Gson().fromJson(p.data, Class.forName(p.getDataType()));
                    builder.putParcelable(p.key, obj);
                } else if (p.isSerializable()) {
                    Serializable obj = (Serializable) new Gson().fromJson(p.data, Class.forName(p.getDataType()));
                    builder.putSerializable(p.key, obj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns the Bundle with every entry that converted without an exception.
        return builder.getBundle();
    }

    /**
     * Starts an empty builder for chaining put calls and ending with getBundle.
     */
    public static BundleBuilder create(){
        return new BundleBuilder();
    }

    /**
     * Each of-factory returns a builder that already holds one entry, so more puts can be chained
     * before getBundle.
     */
    public static BundleBuilder ofParcelable(String key,Parcelable parcelable){
        BundleBuilder builder = new BundleBuilder();
        builder.putParcelable(key,parcelable);
        return builder;
    }

    public static BundleBuilder ofSerializable(String key,Serializable serializable){
        BundleBuilder builder = new BundleBuilder();
        builder.putSerializable(key,serializable);
        return builder;
    }

    public static BundleBuilder ofString(String key,String value){
        BundleBuilder builder = new BundleBuilder();
        builder.putString(key,value);
        return builder;
    }

    public static BundleBuilder ofBoolean(String key,boolean value){
        BundleBuilder builder = new BundleBuilder();
        builder.putBoolean(key,value);
        return builder;
    }


    public BundleBuilder putSerializable(String key,Serializable serializable){
        bundle.putSerializable(key,serializable);
        return this;
    }

    public BundleBuilder putParcelable(String key,Parcelable parcelable){
        bundle.putParcelable(key,parcelable);
        return this;
    }

    public BundleBuilder putParcelableList(String key,ArrayList<? extends Parcelable> parcelableList){
        bundle.putParcelableArrayList(key,parcelableList);
        return this;
    }

    public BundleBuilder putString(String key,String value){
        bundle.putString(key,value);
        return this;
    }

    public BundleBuilder putStringArray(String key,String[] arr){
        bundle.putStringArray(key,arr);
        return this;
    }

    public BundleBuilder putStringList(String key,ArrayList<String> arr){
        bundle.putStringArrayList(key,arr);
        return this;
    }

    public BundleBuilder putBoolean(String key,boolean value){
        bundle.putBoolean(key,value);
        return this;
    }

    public BundleBuilder putInt(String key,int value){
        bundle.putInt(key,value);
        return this;
    }

    public BundleBuilder putLong(String key,long value){
        bundle.putLong(key,value);
        return this;
    }

    /**
     * Returns the owned Bundle itself, so puts made on the builder after this call also show up in
     * the returned object.
     */
    public Bundle getBundle(){
        return bundle;
    }

}
