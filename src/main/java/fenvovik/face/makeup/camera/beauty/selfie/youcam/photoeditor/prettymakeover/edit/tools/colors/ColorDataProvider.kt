/*
 * Builds the nine color groups for the color tool from three arrays of the same row order: display
 * names, hex display colors and one RGB triple per row. For each row, the items at index 1 and
 * index 0 go into the group's item list in that order, and the index-0 item is marked selected.
 * The index-2 item is not added to the list and only becomes the group's selected color. All three
 * items in a row share that row's RGB triple and differ only in name, hex color and the numeric
 * constructor argument.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.colors

import android.graphics.Color

fun createColorGroups(): ArrayList<ColorsExpandableGroup> {
    val colorGroups = ArrayList<ColorsExpandableGroup>()

    // Row i of colorNames, colorCodes and colorRgbValues describes the same group, and each row
    // must have at least three entries.
    val colorNames = arrayOf(arrayOf("R1", "R2", "R3"), // red
            arrayOf("C1", "C2", "C3"),  // cyan
            arrayOf("B1", "B2", "B3"),
            arrayOf("Pu1", "Pu2", "Pu3"),
            arrayOf("F1", "F2", "F3"),
            arrayOf("Pi1", "Pi2", "Pi3"),
            arrayOf("O1", "O2", "O3"),
            arrayOf("Y1", "Y2", "Y3"),
            arrayOf("G1", "G2", "G3"))

    val colorCodes = arrayOf(arrayOf("#B44646", "#D92323", "#FF0000"),
            arrayOf("#3ECFD4", "#33E5EB", "#00F7FF"),
            arrayOf("#2660A5", "#1B6CCC", "#0075FF"),
            arrayOf("#830DBF", "#961FD2", "#AA00FF"),
            arrayOf("#C929C9", "#EA14EA", "#FF00FF"),
            arrayOf("#F2B0BB", "#F8BFC9", "#FFCDD6"),
            arrayOf("#D48F1A", "#ED9D15", "#FFA100"),
            arrayOf("#E9DA2A", "#F4E31B", "#FFEB00"),
            arrayOf("#116F11", "#008000", "#009600"))

    // The RGB values are separate from the hex codes; for example, row 1 has the triple 0, 172,
    // 255 while its hex codes are other shades.
    val colorRgbValues = arrayOf(arrayOf<Float>(255f, 0f, 0f),    // RED    #FF0000
            arrayOf<Float>(0f, 172f, 255f),
            arrayOf<Float>(0f, 0f, 255f),
            arrayOf<Float>(128f, 0f, 192f),
            arrayOf<Float>(255f, 0f, 255f),
            arrayOf<Float>(255f, 192f, 203f),
            arrayOf<Float>(255f, 128f, 0f),
            arrayOf<Float>(255f, 255f, 0f),
            arrayOf<Float>(0f, 128f, 0f))

    // The loop covers colorNames.indices, so the other two arrays need at least as many rows
    // (nine) or indexing throws.
    for (i in colorNames.indices) {
        val colorItems = ArrayList<ColorBean>()

        val red = colorRgbValues[i][0]
        val green = colorRgbValues[i][1]
        val blue = colorRgbValues[i][2]

        var colorItem = ColorBean(colorNames[i][1], 36)
        colorItem.setRgbValues(red, green, blue)
        // Color.parseColor throws IllegalArgumentException for a malformed hex string, which would
        // abort building every group.
        colorItem.setColor(Color.parseColor(colorCodes[i][1]))
        colorItems.add(colorItem)

        colorItem = ColorBean(colorNames[i][0], 25)
        colorItem.setRgbValues(red, green, blue)
        colorItem.setColor(Color.parseColor(colorCodes[i][0]))
        colorItem.setSelected(true)
        colorItems.add(colorItem)

        val title = ""
        val colorGroup = ColorsExpandableGroup(title, colorItems)

        colorItem = ColorBean(colorNames[i][2], 55)
        colorItem.setRgbValues(red, green, blue)
        colorItem.setColor(Color.parseColor(colorCodes[i][2]))
        colorGroup.setSelectedColor(colorItem)

        colorGroups.add(colorGroup)
    }
    return colorGroups
}
