/*
 * Stand-in for the native library Patcheur, which the real program loads through Librairie (JNI)
 * and which does the drive, image and file-format work. That library can't be had: this file is a
 * small replacement written from its Java callers, with only the natives Librairie declares.
 * Its return codes are Logueur's ERROR_* values.
 *
 * A CD drive is a device, so drive X here is the disc file named by the environment variable
 * PATCHEUR_CD_X (X upper case).
 *
 * The real disc layout and archive formats can't be had either, so this stand-in uses a plain
 * layout of its own. Names are relative to the working folder Patch/ (Modif.base_dir).
 * - The image: 2048-byte sectors; sector 0 holds the table, a count n then n entries of a first
 *   sector and a size in bytes (4 bytes each, little-endian). A file's room runs up to the next
 *   file's first sector, the last file's up to the end of the image.
 * - CPT and DRP archives, one layout for both: a count n, then n + 1 offsets from the start of the
 *   file (the last is its length), 4 bytes each, little-endian, then the parts, split into
 *   Patch/<f>.0 ... Patch/<f>.<n-1>.
 * - IPS: "PATCH", records of a 3-byte offset and a 2-byte size (big-endian) then the bytes, or a
 *   size of 0, a 2-byte count and one byte to repeat; "EOF" ends it.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <ctype.h>
#include <sys/stat.h>
#include <unistd.h>

/* Codes de Logueur */
enum { ERROR_NONE, ERROR_FILE, ERROR_CD, ERROR_DRIVE, ERROR_SECTOR, ERROR_ROOM, ERROR_OVER,
       ERROR_DIR, ERROR_ISO };

#define SECTEUR 2048

/* Chemin du disque du lecteur, ou NULL */
static const char *disque(const char *lettre)
{
  char nom[32];
  struct stat st;
  const char *chemin;

  snprintf(nom, sizeof nom, "PATCHEUR_CD_%s", lettre);
  chemin = getenv(nom);
  if(chemin == NULL || stat(chemin, &st) != 0 || !S_ISREG(st.st_mode) || access(chemin, R_OK) != 0)
    return NULL;
  return chemin;
}

/* ---- Copie du CD ---- */

static FILE *cd_source = NULL, *cd_image = NULL;
static long cd_taille = 0;

JNIEXPORT jint JNICALL Java_Librairie_imageCD_1testDrive(JNIEnv *env, jclass cl, jchar lettre)
{
  char l[2] = { (char)toupper(lettre), 0 };
  return disque(l) ? ERROR_NONE : ERROR_DRIVE;
}

JNIEXPORT jint JNICALL Java_Librairie_imageCD_1init(JNIEnv *env, jclass cl, jstring source, jstring dest)
{
  const char *lettre, *chemin, *image;

  if(source == NULL || dest == NULL)
    return ERROR_DRIVE;
  lettre = (*env)->GetStringUTFChars(env, source, NULL);
  chemin = disque(lettre);
  cd_source = chemin ? fopen(chemin, "rb") : NULL;
  (*env)->ReleaseStringUTFChars(env, source, lettre);
  if(cd_source == NULL)
    return ERROR_DRIVE;
  fseek(cd_source, 0, SEEK_END);
  cd_taille = ftell(cd_source);

  image = (*env)->GetStringUTFChars(env, dest, NULL);
  cd_image = fopen(image, "wb");
  (*env)->ReleaseStringUTFChars(env, dest, image);
  if(cd_image == NULL)
  {
    fclose(cd_source);
    cd_source = NULL;
    return ERROR_ISO;
  }
  return ERROR_NONE;
}

JNIEXPORT jint JNICALL Java_Librairie_imageCD_1nbSectors(JNIEnv *env, jclass cl)
{
  return (jint)((cd_taille + SECTEUR - 1) / SECTEUR);
}

JNIEXPORT jint JNICALL Java_Librairie_imageCD_1readSector(JNIEnv *env, jclass cl, jint i)
{
  char tampon[SECTEUR];
  long debut = (long)i * SECTEUR;
  size_t n;

  if(cd_source == NULL || i < 0 || debut >= cd_taille)
    return ERROR_SECTOR;
  n = (size_t)(cd_taille - debut < SECTEUR ? cd_taille - debut : SECTEUR);
  if(fseek(cd_source, debut, SEEK_SET) != 0 || fread(tampon, 1, n, cd_source) != n
     || fseek(cd_image, debut, SEEK_SET) != 0 || fwrite(tampon, 1, n, cd_image) != n)
    return ERROR_SECTOR;
  return ERROR_NONE;
}

JNIEXPORT jint JNICALL Java_Librairie_imageCD_1close(JNIEnv *env, jclass cl)
{
  if(cd_source != NULL)
    fclose(cd_source);
  if(cd_image != NULL)
    fclose(cd_image);
  cd_source = cd_image = NULL;
  cd_taille = 0;
  return ERROR_NONE;
}

/* ---- Outils ---- */

static unsigned lire32(const unsigned char *p)
{
  return p[0] | p[1] << 8 | p[2] << 16 | (unsigned)p[3] << 24;
}

static void ecrire32(unsigned char *p, unsigned v)
{
  p[0] = v;
  p[1] = v >> 8;
  p[2] = v >> 16;
  p[3] = v >> 24;
}

/* Patch/<nom> */
static void chemin(JNIEnv *env, jstring nom, char *dest, size_t taille)
{
  const char *n = nom ? (*env)->GetStringUTFChars(env, nom, NULL) : NULL;
  snprintf(dest, taille, "Patch/%s", n ? n : "");
  if(n)
    (*env)->ReleaseStringUTFChars(env, nom, n);
}

/* Tout le fichier en mémoire (à libérer), ou NULL */
static unsigned char *lire_tout(const char *nom, long *taille)
{
  FILE *f = fopen(nom, "rb");
  unsigned char *donnees = NULL;
  struct stat st;

  if(f == NULL)
    return NULL;
  if(fstat(fileno(f), &st) == 0 && S_ISREG(st.st_mode))
  {
    *taille = st.st_size;
    donnees = malloc(*taille + 1);
    if(donnees && fread(donnees, 1, *taille, f) != (size_t)*taille)
    {
      free(donnees);
      donnees = NULL;
    }
  }
  fclose(f);
  return donnees;
}

static int ecrire_tout(const char *nom, const unsigned char *donnees, long taille)
{
  FILE *f = fopen(nom, "wb");
  int ok = f && fwrite(donnees, 1, taille, f) == (size_t)taille;

  if(f && fclose(f) != 0)
    ok = 0;
  return ok;
}

/* ---- Image : table des fichiers au secteur 0 ---- */

#define MAX_FICHIERS ((SECTEUR - 4) / 8)

static FILE *iso = NULL;
static long iso_taille;
static unsigned nb_fichiers, debut[MAX_FICHIERS], taille[MAX_FICHIERS];

/* Place du fichier k : jusqu'au premier secteur du suivant, ou jusqu'à la fin de l'image */
static long place(unsigned k)
{
  long fin = k + 1 < nb_fichiers ? (long)debut[k + 1] * SECTEUR : iso_taille;
  return fin - (long)debut[k] * SECTEUR;
}

JNIEXPORT jint JNICALL Java_Librairie_dumpRein_1init(JNIEnv *env, jclass cl, jstring source)
{
  unsigned char table[SECTEUR];
  const char *nom;
  unsigned k;

  if(iso != NULL)
    fclose(iso);
  iso = NULL;
  if(source == NULL)
    return ERROR_ISO;
  nom = (*env)->GetStringUTFChars(env, source, NULL);
  iso = fopen(nom, "r+b");
  (*env)->ReleaseStringUTFChars(env, source, nom);
  if(iso == NULL)
    return ERROR_ISO;
  fseek(iso, 0, SEEK_END);
  iso_taille = ftell(iso);

  rewind(iso);
  nb_fichiers = 0;
  if(fread(table, 1, SECTEUR, iso) == SECTEUR)
    nb_fichiers = lire32(table);
  if(nb_fichiers > MAX_FICHIERS)
    nb_fichiers = 0;
  for(k=0; k<nb_fichiers; k++)
  {
    debut[k] = lire32(table + 4 + 8 * k);
    taille[k] = lire32(table + 8 + 8 * k);
    if(debut[k] <= (k ? debut[k - 1] : 0))
      nb_fichiers = 0;
  }
  for(k=0; k<nb_fichiers; k++)
  {
    if(taille[k] > place(k))
      nb_fichiers = 0;
  }
  if(nb_fichiers == 0)
  {
    fclose(iso);
    iso = NULL;
    return ERROR_CD;
  }
  return ERROR_NONE;
}

JNIEXPORT jint JNICALL Java_Librairie_dumpRein_1dump(JNIEnv *env, jclass cl, jint k)
{
  char nom[32], tampon[SECTEUR];
  FILE *f;
  unsigned reste;
  size_t n;

  if(iso == NULL || k < 0 || (unsigned)k >= nb_fichiers)
    return ERROR_FILE;
  mkdir("Patch", 0777);
  snprintf(nom, sizeof nom, "Patch/%d", k);
  if((f = fopen(nom, "wb")) == NULL)
    return ERROR_DIR;
  fseek(iso, (long)debut[k] * SECTEUR, SEEK_SET);
  for(reste = taille[k]; reste > 0; reste -= n)
  {
    n = reste < SECTEUR ? reste : SECTEUR;
    if(fread(tampon, 1, n, iso) != n || fwrite(tampon, 1, n, f) != n)
      break;
  }
  return fclose(f) == 0 && reste == 0 ? ERROR_NONE : ERROR_DIR;
}

JNIEXPORT jint JNICALL Java_Librairie_dumpRein_1rein(JNIEnv *env, jclass cl, jint k)
{
  static const unsigned char zeros[SECTEUR];
  char nom[32];
  unsigned char *donnees;
  long n, reste;

  if(iso == NULL || k < 0 || (unsigned)k >= nb_fichiers)
    return ERROR_FILE;
  snprintf(nom, sizeof nom, "Patch/%d", k);
  if((donnees = lire_tout(nom, &n)) == NULL)
    return ERROR_FILE;
  if(n > place(k))
  {
    free(donnees);
    return ERROR_OVER;
  }
  fseek(iso, (long)debut[k] * SECTEUR, SEEK_SET);
  fwrite(donnees, 1, n, iso);
  for(reste = place(k) - n; reste > 0; reste -= SECTEUR)
    fwrite(zeros, 1, reste < SECTEUR ? reste : SECTEUR, iso);
  taille[k] = n;
  free(donnees);
  return ERROR_NONE;
}

JNIEXPORT jint JNICALL Java_Librairie_dumpRein_1close(JNIEnv *env, jclass cl)
{
  unsigned char table[4 + 8 * MAX_FICHIERS];
  unsigned k;

  if(iso == NULL)
    return ERROR_ISO;
  ecrire32(table, nb_fichiers);
  for(k=0; k<nb_fichiers; k++)
  {
    ecrire32(table + 4 + 8 * k, debut[k]);
    ecrire32(table + 8 + 8 * k, taille[k]);
  }
  rewind(iso);
  fwrite(table, 1, 4 + 8 * nb_fichiers, iso);
  fclose(iso);
  iso = NULL;
  return ERROR_NONE;
}

/* ---- Archives CPT et DRP : n, n + 1 positions (la dernière est la longueur), les parties ---- */

static int decompresser(JNIEnv *env, jstring fichier, int erreur_table)
{
  char nom[4096], partie[4200];
  unsigned char *donnees;
  long taille_f;
  unsigned long n, i, tete;
  int resultat = ERROR_NONE;

  chemin(env, fichier, nom, sizeof nom);
  if((donnees = lire_tout(nom, &taille_f)) == NULL)
    return ERROR_FILE;
  n = taille_f >= 4 ? lire32(donnees) : (unsigned long)-1;
  tete = 4 * (n + 2);
  if(n > (unsigned long)taille_f || tete > (unsigned long)taille_f
     || lire32(donnees + 4) < tete || lire32(donnees + tete - 4) != (unsigned long)taille_f)
    resultat = erreur_table;
  for(i=0; i<n && resultat == ERROR_NONE; i++)
  {
    if(lire32(donnees + 4 + 4 * i) > lire32(donnees + 8 + 4 * i))
      resultat = erreur_table;
  }
  for(i=0; i<n && resultat == ERROR_NONE; i++)
  {
    unsigned long a = lire32(donnees + 4 + 4 * i);
    snprintf(partie, sizeof partie, "%s.%lu", nom, i);
    if(!ecrire_tout(partie, donnees + a, lire32(donnees + 8 + 4 * i) - a))
      resultat = ERROR_DIR;
  }
  free(donnees);
  return resultat;
}

static int compresser(JNIEnv *env, jstring fichier)
{
  char nom[4096], partie[4200];
  unsigned char tete[4];
  unsigned char *donnees;
  unsigned long n, i, position;
  long taille_p;
  struct stat st;
  FILE *f;
  int ok;

  chemin(env, fichier, nom, sizeof nom);
  for(n = 0; ; n++)
  {
    snprintf(partie, sizeof partie, "%s.%lu", nom, n);
    if(stat(partie, &st) != 0 || !S_ISREG(st.st_mode))
      break;
  }
  if(n == 0)
    return ERROR_FILE;
  if((f = fopen(nom, "wb")) == NULL)
    return ERROR_DIR;
  ecrire32(tete, n);
  ok = fwrite(tete, 1, 4, f) == 4;
  position = 4 * (n + 2);
  for(i=0; i<=n; i++)
  {
    ecrire32(tete, position);
    ok = ok && fwrite(tete, 1, 4, f) == 4;
    snprintf(partie, sizeof partie, "%s.%lu", nom, i);
    if(i < n && stat(partie, &st) == 0)
      position += st.st_size;
  }
  for(i=0; i<n && ok; i++)
  {
    snprintf(partie, sizeof partie, "%s.%lu", nom, i);
    donnees = lire_tout(partie, &taille_p);
    ok = donnees && fwrite(donnees, 1, taille_p, f) == (size_t)taille_p;
    free(donnees);
  }
  if(fclose(f) != 0)
    ok = 0;
  return ok ? ERROR_NONE : ERROR_DIR;
}

JNIEXPORT jint JNICALL Java_Librairie_cpt_1decompression(JNIEnv *env, jclass cl, jstring fichier)
{
  return decompresser(env, fichier, ERROR_FILE);
}

JNIEXPORT jint JNICALL Java_Librairie_cpt_1compression(JNIEnv *env, jclass cl, jstring fichier)
{
  return compresser(env, fichier);
}

JNIEXPORT jint JNICALL Java_Librairie_drp_1decompression(JNIEnv *env, jclass cl, jstring fichier)
{
  return decompresser(env, fichier, ERROR_ROOM);
}

JNIEXPORT jint JNICALL Java_Librairie_drp_1compression(JNIEnv *env, jclass cl, jstring fichier)
{
  return compresser(env, fichier);
}

/* ---- IPS : "PATCH", enregistrements (position sur 3 octets, taille sur 2), "EOF" ---- */

JNIEXPORT jint JNICALL Java_Librairie_ips_1appliquer(JNIEnv *env, jclass cl, jstring fichier)
{
  char nom[4096], nom_ips[4200];
  unsigned char *ips, *donnees, *plus;
  long taille_ips = 0, taille_d = 0, p = 5;
  unsigned long position, n, fin;
  int rle, resultat = ERROR_FILE;

  chemin(env, fichier, nom, sizeof nom);
  snprintf(nom_ips, sizeof nom_ips, "%s.ips", nom);
  ips = lire_tout(nom_ips, &taille_ips);
  donnees = lire_tout(nom, &taille_d);
  if(ips == NULL || donnees == NULL || taille_ips < 5 || memcmp(ips, "PATCH", 5) != 0)
    p = taille_ips;
  while(p + 3 <= taille_ips)
  {
    if(memcmp(ips + p, "EOF", 3) == 0)
    {
      resultat = ERROR_NONE;
      break;
    }
    if(p + 5 > taille_ips)
      break;
    position = ips[p] << 16 | ips[p + 1] << 8 | ips[p + 2];
    n = ips[p + 3] << 8 | ips[p + 4];
    p += 5;
    rle = (n == 0);
    if(rle && p + 3 > taille_ips)
      break;
    if(rle)
      n = ips[p] << 8 | ips[p + 1];
    else if(p + (long)n > taille_ips)
      break;
    fin = position + n;
    if(fin > (unsigned long)taille_d)
    {
      if((plus = realloc(donnees, fin)) == NULL)
        break;
      donnees = plus;
      memset(donnees + taille_d, 0, fin - taille_d);
      taille_d = fin;
    }
    if(rle)
    {
      memset(donnees + position, ips[p + 2], n);
      p += 3;
    }
    else
    {
      memcpy(donnees + position, ips + p, n);
      p += n;
    }
  }
  if(resultat == ERROR_NONE && !ecrire_tout(nom, donnees, taille_d))
    resultat = ERROR_FILE;
  free(ips);
  free(donnees);
  return resultat;
}
