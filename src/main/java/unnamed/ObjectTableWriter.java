/*
 * Writes one seven-slot FlatBuffers table. createObject opens the table, adds slots 6 down to 0
 * through the single-field adders, closes the table and returns its offset. Slot 3 holds an int,
 * and every other slot holds an offset to data already in the builder. The helpers can also be
 * called directly between startObject(7) and endTable.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * 对象表写入器。
 * 提供静态方法向 FlatBuffers 构建器中写入对象结构。
 */
public final class ObjectTableWriter extends Table {
    /**
     * 创建对象表。
     * @param writer      构建器
     * @param rootOffset  偏移量 0
     * @param offset1     偏移量 1
     * @param offset2     偏移量 2
     * @param intValue    整型值
     * @param offset4     偏移量 4
     * @param offset5     偏移量 5
     * @param offset6     偏移量 6
     * @return int        对象表偏移量
     */
    public static int createObject(FlatBufferBuilder writer, int rootOffset, int offset1, int offset2, int intValue, int offset4, int offset5, int offset6) {
        // Every offset passed in must point to an object that is already finished, because
        // FlatBuffers forbids building a nested object while this table is open.
        writer.startObject(7);
        // Slots are added from 6 down to 0. The vtable records each value by its slot id, so this
        // order changes only the byte layout, not which field a reader sees.
        addSixthOffset(writer, offset6);
        addFifthOffset(writer, offset5);
        addFourthOffset(writer, offset4);
        addIntField(writer, intValue);
        addSecondOffset(writer, offset2);
        addFirstOffset(writer, offset1);
        addRootOffset(writer, rootOffset);
        return endTable(writer);
    }

    public static void addFirstOffset(FlatBufferBuilder writer, int value) {
        writer.addOffset(1, value, 0);
    }

    public static void addSecondOffset(FlatBufferBuilder writer, int value) {
        writer.addOffset(2, value, 0);
    }

    public static void addIntField(FlatBufferBuilder writer, int value) {
        // With a default of 0 and forceDefaults off, FlatBuffers writes nothing for a value of 0
        // and readers get the default. A zero offset in any of the other slots is likewise left
        // out.
        writer.addInt(3, value, 0);
    }

    public static void addFourthOffset(FlatBufferBuilder writer, int value) {
        writer.addOffset(4, value, 0);
    }

    public static void addFifthOffset(FlatBufferBuilder writer, int value) {
        writer.addOffset(5, value, 0);
    }

    public static void addSixthOffset(FlatBufferBuilder writer, int value) {
        writer.addOffset(6, value, 0);
    }

    public static void addRootOffset(FlatBufferBuilder writer, int value) {
        writer.addOffset(0, value, 0);
    }

    public static int endTable(FlatBufferBuilder writer) {
        return writer.endObject();
    }
}
