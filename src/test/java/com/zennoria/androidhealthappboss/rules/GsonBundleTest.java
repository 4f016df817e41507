/*
 * Checks the reflective bean mapping reached through k. One test writes and reads a small graph of
 * beans and covers alternate names, transient, null and unknown values, generic superclasses and
 * malformed input. The other shows that two fields ending up with one JSON name are refused. Each
 * test builds its own k, and the nested classes are the fixtures both tests reflect over.
 */
package com.zennoria.androidhealthappboss.rules;

import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.jpush.annotations.c;
import com.google.gson.jpush.k;
import com.zennoria.androidhealthappboss.AppTest;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** JPush's bundled Gson copy: the reflective factory q and its bound field r, run through the stand-in k. */
public class GsonBundleTest extends AppTest {
    /**
     * count starts at 7 and cache at "kept" so the assertions can tell a value read from JSON from
     * one left by the initializer.
     */
    static class Node {
        /**
         * The test expects this field to be written as title and to be filled on reading by title,
         * name or label alike.
         */
        @c(a = "title", b = {"name", "label"})
        String title;
        int count = 7;
        transient String cache = "kept";
        Node next;
        List<String> tags;
    }

    /**
     * The types of value and more are fixed only by NodeBox's superclass argument, so reading a
     * NodeBox must resolve T to Node for both.
     */
    static class Box<T> {
        T value;
        List<T> more;
    }

    static class NodeBox extends Box<Node> {
    }

    /**
     * first is tagged with the name x and the next field is called x, so both claim one JSON name.
     */
    static class Clash {
        @c(a = "x")
        String first;
        String x;
    }

    /**
     * Here the clash comes from other's alternate y meeting the field y, not from a primary name.
     */
    static class AltClash {
        String y;
        @c(a = "z", b = {"y"})
        String other;
    }

    static class Base {
        String id;
    }

    /**
     * The clash crosses the class hierarchy: code takes the name id, which Base's field already
     * has.
     */
    static class Shadow extends Base {
        @c(a = "id")
        String code;
    }

    @Test
    public void beanRoundTripsByItsJsonNamesAndAlternates() {
        k gson = new k(); // builds q: its class must load
        Node node = new Node();
        node.title = "a";
        node.count = 2;
        node.cache = "not written";
        node.next = new Node();
        node.next.title = "b";
        node.tags = Arrays.asList("t1", "t2");
        String json = gson.toJson(node);
        // Both sides are compared as parsed trees, so key order does not matter. The expected tree
        // has no transient cache, and the nested node has no next or tags because they are null.
        assertEquals(new JsonParser().parse("{\"title\":\"a\",\"count\":2,\"next\":{\"title\":\"b\",\"count\":7},"
                + "\"tags\":[\"t1\",\"t2\"]}"), new JsonParser().parse(json));

        Node back = gson.fromJson(json, Node.class);
        assertEquals("a", back.title);
        assertEquals(2, back.count);
        // cache stays "kept" after reading, so the instance keeps Node's initializer value and the
        // transient field is neither written nor read.
        assertEquals("kept", back.cache);
        assertEquals("b", back.next.title);
        assertNull(back.next.next);
        assertEquals(Arrays.asList("t1", "t2"), back.tags);

        // either alternate fills the field; a JSON null leaves a primitive as it was; unknown names are skipped
        Node alt = gson.fromJson("{\"label\":\"L\",\"count\":null,\"cache\":\"x\",\"extra\":{\"q\":1}}", Node.class);
        assertEquals("L", alt.title);
        assertEquals(7, alt.count);
        assertEquals("kept", alt.cache);
        assertEquals("N", gson.fromJson("{\"name\":\"N\"}", Node.class).title);

        // inherited fields are typed through the superclass's type arguments
        NodeBox box = gson.fromJson("{\"value\":{\"label\":\"v\"},\"more\":[{\"title\":\"m\"}]}", NodeBox.class);
        assertEquals("v", box.value.title);
        assertEquals("m", box.more.get(0).title);
        try {
            // A string where an int belongs must throw rather than leave count at its default.
            gson.fromJson("{\"count\":\"many\"}", Node.class);
            fail("read a word as a number");
        } catch (JsonSyntaxException expected) {
            // malformed input is refused
        }
    }

    @Test
    public void twoFieldsWithOneJsonNameAreRefused() {
        k gson = new k();
        for (Object bean : new Object[]{new Clash(), new AltClash(), new Shadow()}) {
            try {
                gson.toJson(bean);
                fail(bean.getClass() + " was accepted");
            } catch (IllegalArgumentException e) {
                // The message must start with the class's toString, for example "class
                // com.zennoria.androidhealthappboss.rules.GsonBundleTest$Clash".
                assertTrue(e.getMessage(), e.getMessage().startsWith(bean.getClass().toString()));
            }
        }
        try {
            // Even an empty object fails, so the clash is found while the field table is built,
            // not when a JSON field collides.
            gson.fromJson("{}", Clash.class);
            fail("Clash was read");
        } catch (IllegalArgumentException expected) {
            // reading builds the same field table
        }
    }
}
