package com.miberex.beclasses.helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Holds fields read from the XML text of a scanned code. Every field stays null when parsing
 * fails, because the constructor swallows the exception.
 */
public class AadharHelper {


    private String xml;

    private String uid,name,gender,dob,addr;


    /**
     * Parses immediately. Any parse error is printed and dropped, so a bad string gives an object
     * whose getters return null or only partly filled values.
     */
    public AadharHelper(String xml){
        this.xml = xml;
        try {
            parseXMLAadhar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a zxing scan with request code 0. If starting it throws, the catch opens the store
     * page for the scanner app instead.
     */
    public static void scanAadhar(Activity activity) {
        try {
            Intent intent = new Intent("com.google.zxing.client.android.SCAN");
            intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
            activity.startActivityForResult(intent, 0);
        } catch (Exception e) {
            Uri marketUri = Uri
                    .parse("market://details?id=com.google.zxing.client.android");
            activity.startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
        }
    }


    public void parseXMLAadhar() throws Exception
    {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Scanned data is untrusted: refuse DTDs and entity expansion
        try {
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // parser does not know the feature; entity expansion is still turned off below
        }
        dbf.setExpandEntityReferences(false);
        DocumentBuilder db = dbf.newDocumentBuilder();
        InputSource is = new InputSource();
        is.setCharacterStream(new StringReader(xml));

        Document doc = db.parse(is);
        // Only the first PrintLetterBarcodeData element is read. If there is none, item(0) is null
        // and the next line throws.
        NodeList nodes = doc.getElementsByTagName("PrintLetterBarcodeData");

        // A missing uid, name, gender or yob makes getNamedItem return null and the call throws.
        // Fields assigned before that keep their values and later ones stay null.
        uid =nodes.item(0).getAttributes().getNamedItem("uid").getNodeValue();
        name =nodes.item(0).getAttributes().getNamedItem("name").getNodeValue();
        gender =nodes.item(0).getAttributes().getNamedItem("gender").getNodeValue();
        // dob holds the yob attribute, a year rather than a full date.
        dob =nodes.item(0).getAttributes().getNamedItem("yob").getNodeValue();
        // house and street are optional: a missing one adds nothing to the address.
        Node house = nodes.item(0).getAttributes().getNamedItem("house");
        Node street = nodes.item(0).getAttributes().getNamedItem("street");
        addr = house == null ? "" : house.getNodeValue();
        String tmp = street == null ? "" : street.getNodeValue();

        // House and street are joined with no separator, so "12" and "Main Rd" give "12Main Rd".
        addr=addr.concat(tmp);
    }


    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getDob() {
        return dob;
    }

    public String getAddr() {
        return addr;
    }
}
