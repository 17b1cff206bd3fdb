package unnamed;

import java.io.IOException;

/**
 * The class is not thread-safe (due to use of static members).
 */
public final class GzipInflater {
  // current input
  private static byte input[];
  private static int inputPos;
  // support for getting bits from the input
  private static int bitBuffer;
  private static int bitCount;
  // final output
  private static byte output[];
  private static int outputPos;
  // access to the allocated gzip tables
  private static byte lengthExtraBits[];
  private static short lengthBase[];
  private static byte distExtraBits[];
  private static short distBase[];

  private static byte codeLengthOrder[]; 
   
  /**
   * Decompresses the given GZIP chunk.
   */
  public static byte[] inflate(byte data[]) throws IOException {
    byte[] result = null;

    try {
      // reset input
      input = data;

      // check signature
      if ((readBits(16) != 0x8B1F) || (readBits(8) != 8)) {
        throw new IOException("Invalid GZIP format");
      }

      // get flags
      int flags = readBits(8);

      // skip intermediate data
      inputPos += 6;

      // skip extra information
      if ((flags & 4) != 0) {
        inputPos += readBits(16);
      }

      // skip file name
      if ((flags & 8) != 0) {
        while (input[inputPos++] != 0) {
        }
      }

      // skip comment
      if ((flags & 16) != 0) {
        while (input[inputPos++] != 0) {
        }
      }

      // skip header CRC
      if ((flags & 2) != 0) {
        inputPos += 2;
      }

      // allocate the final result buffer (size read from the trailer)
      int pos = inputPos;
      inputPos = input.length - 4;
      output = new byte[(readBits(16) | (readBits(16) << 16))];
      inputPos = pos;

      // allocate gzip helper tables
      lengthExtraBits = new byte[]{
              0, 0, 0, 0, 0, 0, 0, 0,
              1, 1, 1, 1, 2, 2, 2, 2,
              3, 3, 3, 3, 4, 4, 4, 4,
              5, 5, 5, 5, 0, 99, 99};

      lengthBase = new short[]{
              3, 4, 5, 6, 7, 8, 9, 10,
              11, 13, 15, 17, 19, 23, 27, 31,
              35, 43, 51, 59, 67, 83, 99, 115,
              131, 163, 195, 227, 258, 0, 0};

      distExtraBits = new byte[]{
            0,0,0,0,1,1,2,2,
            3,3,4,4,5,5,6,6,
            7,7,8,8,9,9,10,10,
            11,11,12,12,13,13};

      distBase = new short[]{
            1,2,3,4,5,7,9,13,
            17,25,33,49,65,97,129,193,
            257,385,513,769,1025,1537,2049,3073,
            4097,6145,8193,12289,16385,24577};

      codeLengthOrder = new byte[] {
            16, 17, 18, 0, 8, 7, 9, 6, 
            10, 5, 11, 4, 12, 3, 13, 2, 
            14, 1, 15};

      /* Start the actual inflate loop. */
      int lastBlock;
      int blockType;

      do {
        lastBlock = readBits(1);
        blockType  = readBits(2);

        if (blockType == 0) {
          storedBlock();
        } else if (blockType == 1){
          fixedBlock();
        } else if (blockType == 2) {
          dynamicBlock();
        } else {
          throw(new IOException("Invalid GZIP block"));
        }
      } while (lastBlock == 0);

      // return
      result = output;   
    } finally {
      // free memory
      outputPos = 0;
      bitCount = 0;
      bitBuffer = 0;
      inputPos = 0;

      input = null;
      output = null;

      lengthExtraBits  = null;
      lengthBase  = null;
      distExtraBits  = null;
      distBase  = null;

      codeLengthOrder  = null;
    }

    return result;
  }  
   
  private static void storedBlock() {
    // skip to byte boundary
    bitCount = 0;
    // read the length
    int length = readBits(16);
    readBits(16);
    System.arraycopy(input, inputPos,
                     output, outputPos,
                     length);
    inputPos += length;
    outputPos += length;
  }
   
  private static void fixedBlock() {
    // do fixed literals
    byte literalTable[] =new byte[288];
    // compile the literal tree
    for (int i = 0; i < 144; i++) {
      literalTable[i] = 8;
    }
    
    for (int i = 144; i < 256; i++) {
      literalTable[i] = 9;
    }
         
    for (int i = 256; i < 280; i++) {
      literalTable[i] = 7;
    }
         
    for (int i = 280; i < 288; i++) {
      literalTable[i] = 8;
    }
         
    int[] ltNode = buildTree(literalTable, 287);
  
    // do fixed distances
    // compile the fixed distance table
    byte distanceTable[] = new byte[32];
    for (int i = 0; i < distanceTable.length; i++) {
      distanceTable[i] = 5;
    }

    // compile the distance tree
    int[] dtNode = buildTree(distanceTable, 31);      
         
    // Decode block using the fixed trees
    decodeBlock(ltNode, dtNode);
  }
   
  private static void dynamicBlock() {
    // set of lengths for encoding the
    // literal tree
    int nlengths = 257 + readBits(5);
         
  // set of distances used for encoding the
  // distance tree
    int ndistances = 1 + readBits(5);
      
    // read in the lengths for the
    // code length alphabet
    int nclengths = 4 + readBits(4);
    byte codeLengths[] = new byte[19];
    for(int x = 0; x < nclengths; x++) {
      codeLengths[codeLengthOrder[x]] = (byte)readBits(3);
    }
            
    // compile the code length tree
    int[] lctNode = buildTree(codeLengths, 18);
         
    // Now read in the literal tree
    byte literalLengths[] = readCodeLengths(lctNode, nlengths);
    // compile the literal tree
    int[] ltNode = buildTree(literalLengths, nlengths - 1);
            
    // Now read in the distance tree
    byte distanceLengths[] = readCodeLengths(lctNode, ndistances);
    // compile the distance tree
    int[] dtNode = buildTree(distanceLengths, ndistances - 1);
         
    // Decode block using the compiled trees
    decodeBlock(ltNode, dtNode);
  }

  private static void decodeBlock(int[] lit_tree,  int[] dist_tree){
    int symbol, extra_bits, distance;
    int offs;
         
    // decode symbols until 256 is encountered
    while ((symbol = decodeSymbol(lit_tree)) != 256) {
      if(symbol > 256){
        // adjust
        symbol -= 257;
        int length = lengthBase[symbol];
        if((extra_bits = lengthExtraBits[symbol]) > 0) {
          length += readBits(extra_bits);
        }
               
        symbol = decodeSymbol(dist_tree);
        distance = distBase[symbol];
        if((extra_bits = distExtraBits[symbol]) > 0) {
          distance += readBits(extra_bits);
        }
        offs = outputPos - distance;
        for(int i = 0; i < length; i++) {
          output[outputPos++] = output[offs + i];
        }
      } else {
        output[outputPos++] = (byte)symbol;
      }
    }   
  }
   
  /**
   * Builds a Huffman tree from the specified code lengths.
   */
  private static int[] buildTree(byte[] lengths, int maxSymbol) {
    // allocate and zero bit length count table
    int[] bitLengthCount  = new int[17];
    for (int i = 0; i < lengths.length; i++) {
      // increment the zero counts
      bitLengthCount[lengths[i]]++;
    }

    // now calculate the starting minimum code for each bit length
    int code = 0;
    bitLengthCount[0] = 0;
         
    int[] nextCode = new int[17];
    for (int bits = 1; bits <= 16; bits++) {
      code = ((code + bitLengthCount[bits-1]) << 1);
      nextCode[bits] = code;
    }
    
    // allocate tree
    int[] tree = new int[maxSymbol * 2 + 16];
    int treeLen = 1;

      // now assign a code to each symbol and insert it into the tree
    for (int i = 0; i <= maxSymbol; i++) {
      short len = lengths[i]; 
      if (len != 0) {
        code = nextCode[len]++;
        int node = 0;
         
        for (int bit = len - 1; bit >= 0; bit--) {
          if ((code & (1 << bit)) == 0) {
             int freeNode = tree[node] >> 16;
             if (freeNode == 0) {
               freeNode = treeLen++;
               tree[node] |= freeNode << 16;
             }
             node = freeNode;
          } else {
             int freeNode = tree[node] & 0xffff;
             if (freeNode == 0) {
               freeNode = treeLen++;
               tree[node] |= freeNode;
             }
             node = freeNode;
          }
        }
        tree[node] = i | 0x80000000;
      }
    }
    
    return tree;
  }   
   
  private static byte[] readCodeLengths(int[] lctNode, int nlengths){
    byte[] result = new byte[nlengths];

    int index = 0;
    int prevSymbol = 0;   
    int symbol, count;
    while(index < nlengths) {
      symbol = decodeSymbol(lctNode);
      // check for copy operation
      if(symbol >= 16) {
        // repeat preceding symbol
        if(symbol == 16) {
          symbol = prevSymbol;
          count = 3 + readBits(2);
        } else if(symbol == 17) {
          count = 3 + readBits(3);
          symbol = 0;
        } else {
          count = 11 + readBits(7);
          symbol = 0;
        }
               
        while(count-- > 0) {
          result[index++] = (byte)symbol;
        }
      } else if(symbol != 0) {
        result[index++] = (byte)symbol;
      } else {
        index++;
      }
      prevSymbol = symbol;
    }
    
    return result;
  }
   
  /**
   * Decodes the specified number of bits from the input.
   */
  private static int readBits(int n) {
    int x;

    if (bitCount == 0) {
      // if we have zero bits, first get the new ones
      bitBuffer = input[inputPos++] & 0xFF;
      x = bitBuffer;
    } else {
      x = bitBuffer >> bitCount;
    }

    int bc = 8 - bitCount;

    while (bc < n) { 
      bitBuffer = input[inputPos++] & 0xFF;
      x |= (bitBuffer << bc);
      bc += 8;
    }

    bitCount += n;
    bitCount &= 7;

    x = x & ((1 << n)-1);

    return x;
  }

  private static int decodeSymbol(int[] nodes) {
    int node = nodes[0];

    while (node >= 0) { 
      if (bitCount == 0) {
        bitBuffer = input[inputPos++] & 0xFF;
      }            

      if ((bitBuffer & (1 << bitCount)) == 0) {
        node = nodes[node >> 16];
      } else {
        node = nodes[node & 0xffff];
      }            

      bitCount++;
      bitCount &= 7;
    }

    return node & 0xffff;
  }
}
